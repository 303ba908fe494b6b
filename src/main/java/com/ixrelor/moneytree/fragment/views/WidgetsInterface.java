/*
 * Shared declarations for custom widgets: three consecutive view ids, a drag-sort mode enum, and
 * interfaces for a drag-sortable, editable list, its change listener, and a head bar that places
 * views on the left, middle and right.
 */
package com.ixrelor.moneytree.fragment.views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class WidgetsInterface {

	/**
	 * The ids follow each other: REMOVE is 65537, DRAG is 65538, TOP is 65539.
	 */
	public static final int ID_DragSort_REMOVE = 65537;
	public static final int ID_DragSort_DRAG = ID_DragSort_REMOVE + 1;
	public static final int ID_DragSort_TOP = ID_DragSort_DRAG + 1;

	public static enum DragSortType {
		DEFAULT, ONE;

		private DragSortType() {
		}
	}

	/**
	 * Listener that a drag-sort list reports to: the ids it deleted, the clicked position, and a
	 * move from one position to another.
	 */
	public interface ISortListChange {
		public void onDelete(ArrayList<Integer> ids);

		public void onItemClicked(int position);

		public void onMoveChange(int from, int to);
	}

	/**
	 * Setting the adapter supplies titles plus the layout, check-box and title view ids used for
	 * each row.
	 */
	public interface IDragSortListView {
		public void setISortListChange(ISortListChange isort);

		// if have edit
		public boolean isEdit();

		// titles is the item`s title;
		// set the view id
		public void setAdapter(final ArrayList<String> titles, int layoutId,
				int checkId, int titleId);

		public List<Integer> getSelectedList();

		public void removeSelected();

		public void setAllItemChecked(boolean b);

		// if is show the editor
		public void showEdit(boolean b);

		// DEFAULT have drag icon,ONE no drag icon
		public void setMode(DragSortType sortType);
	}

	public interface IHeadBar {

		public void addMiddle(View v);

		/*
		 * gravity Gravity_LEFT Gravity_CENTER RelativeLayout
		 * addRule(RelativeLayout.CENTER_IN_PARENT);
		 */
		public void addMiddle(View v, RelativeLayout.LayoutParams lp);

		public void addLeft(View v, int gravity);

		public void addLeft(View v, LinearLayout.LayoutParams lp);

		public void addRight(View v, int gravity);

		public void addRight(View v, LinearLayout.LayoutParams lp);

	}
}
