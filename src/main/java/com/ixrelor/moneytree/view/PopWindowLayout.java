/*
 * One ListView sits in a vertical column, fed by a platform ArrayAdapter whose text rows are
 * re-centred on each getView.
 */
package com.ixrelor.moneytree.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * Content of a drop-down popup: a list with one centred row per choice. The caller sets the
 * item click listener on getListView().
 */
public class PopWindowLayout extends LinearLayout {

	private ListView mListView;

	public PopWindowLayout(Context context, List<String> items) {
		super(context);
		setOrientation(VERTICAL);
		mListView = new ListView(context);
		// A transparent cache hint stops a solid background showing behind rows while the list
		// scrolls.
		mListView.setCacheColorHint(Color.TRANSPARENT);
		mListView.setAdapter(new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_1, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The simple_list_item_1 row is a single TextView, so the cast holds; gravity is
				// set on every call because recycled rows come back through convertView.
				TextView view = (TextView) super.getView(position, convertView, parent);
				view.setGravity(Gravity.CENTER);
				return view;
			}
		});
		addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
	}

	public ListView getListView() {
		return mListView;
	}
}
