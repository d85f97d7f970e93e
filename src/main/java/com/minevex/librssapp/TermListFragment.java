/*
 * Shows DummyContent.ITEMS as rows, each showing its item's toString, which is the id. A tap is
 * turned back into that item's id by position and handed to the host activity through Callbacks.
 * The adapter wraps the shared ITEMS list itself, so code that changes DummyContent must call
 * refreshList for the rows to follow.
 */
package com.minevex.librssapp;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.minevex.librssapp.dummy.DummyContent;

/**
 * A list fragment representing a list of Terms. Its activity must implement {@link Callbacks},
 * which hears of each tap on a row.
 */
public class TermListFragment extends ListFragment {

	/**
	 * What the activity is told when a row is tapped.
	 */
	public interface Callbacks {
		public void onItemSelected(String id);
	}

	private Callbacks mCallbacks;
	private ArrayAdapter<DummyContent.DummyItem> adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new ArrayAdapter<DummyContent.DummyItem>(getActivity(),
				android.R.layout.simple_list_item_activated_1, android.R.id.text1, DummyContent.ITEMS);
		setListAdapter(adapter);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must implement Callbacks; any other activity makes this cast throw
		// ClassCastException when the fragment attaches.
		mCallbacks = (Callbacks) activity;
	}

	@Override
	public void onListItemClick(ListView listView, View view, int position, long id) {
		super.onListItemClick(listView, view, position, id);
		// The position indexes ITEMS directly, which holds because the adapter shows that same
		// list in the same order.
		mCallbacks.onItemSelected(DummyContent.ITEMS.get(position).id);
	}

	/**
	 * Turns on single choice, so that the tapped row stays marked (two-pane mode).
	 */
	public void setActivateOnItemClick(boolean activateOnItemClick) {
		getListView().setChoiceMode(activateOnItemClick
				? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_NONE);
	}

	/**
	 * The rows follow DummyContent.ITEMS again.
	 */
	public void refreshList() {
		adapter.notifyDataSetChanged();
	}
}
