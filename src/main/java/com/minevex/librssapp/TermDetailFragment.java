package com.minevex.librssapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.ShareActionProvider;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.minevex.librssapp.dummy.DummyContent;

/**
 * A fragment representing a single Term detail screen.
 * This fragment is either contained in a {@link TermListActivity}
 * in two-pane mode (on tablets) or a {@link TermDetailActivity}
 * on handsets.
 */
public class TermDetailFragment extends Fragment {
	/**
	 * The fragment argument representing the item ID that this fragment
	 * represents.
	 */
	public static final String ARG_ITEM_ID = "item_id";

	/**
	 * The dummy content this fragment is presenting.
	 */
	private DummyContent.DummyItem mItem;

	private ShareActionProvider mShareActionProvider;

	public TextView descriptionView;
	public WebView itemDetailWebView;
	public Button loadWebButton;
	public View rootView;

	/**
	 * Mandatory empty constructor for the fragment manager to instantiate the
	 * fragment (e.g. upon screen orientation changes).
	 */
	public TermDetailFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		// getArguments() must not be null, so the fragment has to be created with an arguments
		// Bundle, as TermListActivity.onItemSelected does. An unknown id leaves mItem null.
		if (getArguments().containsKey(ARG_ITEM_ID)) {
			// Load the dummy content specified by the fragment
			// arguments.
			mItem = DummyContent.ITEM_MAP.get(getArguments().getString(ARG_ITEM_ID));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// When mItem is null only the bare layout is returned: descriptionView, itemDetailWebView
		// and loadWebButton stay null and the button gets no listener.
		rootView = inflater.inflate(R.layout.fragment_term_detail, container, false);
		// Show the dummy content as text in a TextView.
		if (mItem != null) {
			descriptionView = (TextView) rootView.findViewById(R.id.term_detail);
			descriptionView.setText(mItem.rssItem.getDescription());


			// The WebView is built here but attached only when the button is clicked, which
			// replaces every child of rootView.
			itemDetailWebView = new WebView(rootView.getContext());
			itemDetailWebView.setWebViewClient(new MyWebViewClient());
			itemDetailWebView.getSettings().setBuiltInZoomControls(true);
			itemDetailWebView.getSettings().setSupportZoom(true);
			itemDetailWebView.getSettings().setUseWideViewPort(true);
			itemDetailWebView.getSettings().setJavaScriptEnabled(true);

			loadWebButton = (Button) rootView.findViewById(R.id.loadWebButton);
			loadWebButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Replace the text view with the web view showing the item's link
					((ViewGroup) rootView).removeAllViews();
					((ViewGroup) rootView).addView(itemDetailWebView);
					// Placeholder items created by TermListActivity carry an empty link.
					String link = mItem.rssItem.getLink();
					itemDetailWebView.loadUrl(link);
				}
			});
		}
		return rootView;
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL in this view and returning true keeps link navigation inside this
			// WebView.
			view.loadUrl(url);

			return true;
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Inflate menu resource file.
		inflater.inflate(R.menu.detailmenu, menu);

		// Locate MenuItem with ShareActionProvider
		MenuItem item = menu.findItem(R.id.action_share);

		// Fetch and store ShareActionProvider
		mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);

		// This does nothing until both the provider and mItem exist.
		setShareIntent();
	}

	// Call to update the share intent
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_share) {
			setShareIntent();
		}

		return super.onOptionsItemSelected(item);
	}

	private void setShareIntent() {
		if (mShareActionProvider != null && mItem != null) {

			String subject = mItem.rssItem.getTitle();
			String message = subject;
			message += "\n" + mItem.rssItem.getDescription() + "\n" + mItem.rssItem.getLink();

			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(android.content.Intent.EXTRA_TITLE, "Choose Application");
			shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
			message += "\nSent by \"" + getResources().getString(R.string.app_name) + "\"\n";
			shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);


			mShareActionProvider.setShareIntent(shareIntent);
		}
	}
}
