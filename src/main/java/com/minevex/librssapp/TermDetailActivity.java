/*
 * Hosts one TermDetailFragment in the activity_term_detail layout and passes the story id from the
 * starting intent into the fragment's arguments, where the fragment reads it.
 */
package com.minevex.librssapp;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

/**
 * The detail screen on phone-sized screens: it shows the {@link TermDetailFragment} of the story
 * that TermListActivity.onItemSelected names.
 */
public class TermDetailActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_term_detail);

		// A recreated activity gets its fragment back from the saved state.
		if (savedInstanceState == null) {
			Bundle arguments = new Bundle();
			// The id is copied as it stands; if the intent has no such extra, the fragment
			// receives null.
			arguments.putString(TermDetailFragment.ARG_ITEM_ID,
					getIntent().getStringExtra(TermDetailFragment.ARG_ITEM_ID));
			TermDetailFragment fragment = new TermDetailFragment();
			fragment.setArguments(arguments);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.term_detail_container, fragment)
					.commit();
		}
	}
}
