/*
 * Extends ListView with its own touch handling: on ACTION_DOWN, dispatchTouchEvent decides whether
 * the touch hit a row handle, and if so keeps the whole gesture from the ListView so it is not
 * taken as a row tap. A drag paints a bitmap snapshot of the row in dispatchDraw and moves the
 * title on release through moveItem, which carries check marks along. Check state lives in the
 * ListView's multiple-choice positions, so each change to mTitles is followed by clearChoices or a
 * rewrite of those positions. The inner SortAdapter builds rows from mTitles and the layout ids
 * given to setAdapter.
 */
package com.ixrelor.moneytree.fragment.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.fragment.views.WidgetsInterface.DragSortType;
import com.ixrelor.moneytree.fragment.views.WidgetsInterface.IDragSortListView;
import com.ixrelor.moneytree.fragment.views.WidgetsInterface.ISortListChange;

import java.util.ArrayList;
import java.util.List;

/**
 * List of titles that the user checks, reorders and deletes. A tap checks or unchecks a row;
 * the row's top image (ID_DragSort_TOP) moves it to the top, and its drag image
 * (ID_DragSort_DRAG) lifts it to be dropped on another row. removeSelected deletes the checked
 * rows.
 * The titles list given to setAdapter is edited in place, and every change is reported to the
 * ISortListChange listener with positions as they were before the change.
 * Rows are CheckableItemViewOne in mode ONE and CheckableItemView in mode DEFAULT; a title
 * "name&code" shows as name over code.
 */
public class DragSortListView extends ListView implements IDragSortListView
{

    private ISortListChange mISortListChange;
    private DragSortType mMode = DragSortType.DEFAULT;
    private boolean mIsEdit = false;
    private ArrayList<String> mTitles = new ArrayList<String>();
    /**
     * mRes1 is used only by mode ONE rows; mRes2 and mRes3 go to both row kinds.
     */
    private int mRes1;
    private int mRes2;
    private int mRes3;
    private SortAdapter mAdapter;

    private int mTouchSlop;
    /** The handle the current touch went down on, 0 for none. */
    private int mTouchHandle = 0;
    /**
     * Adapter position of the row the current touch went down on; a drag and a top tap both act on
     * it when the finger lifts.
     */
    private int mTouchPosition = INVALID_POSITION;
    private boolean mDragging = false;
    private Bitmap mDragBitmap;
    private int mDragLeft;
    private int mDragY;
    /**
     * Distance from the dragged row's top to the finger, so the snapshot stays where it was
     * grabbed.
     */
    private int mDragOffsetY;
    private final Paint mDragPaint = new Paint();

    public DragSortListView(Context context)
    {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDragPaint.setAlpha(180);
        // Multiple choice makes a row tap toggle that row's check, and getCheckedItemPositions
        // keeps the marks keyed by position.
        setChoiceMode(CHOICE_MODE_MULTIPLE);
        setOnItemClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if (null != mISortListChange)
                {
                    mISortListChange.onItemClicked(position);
                }
            }
        });
    }

    @Override
    public void setISortListChange(ISortListChange isort)
    {
        mISortListChange = isort;
    }

    @Override
    public boolean isEdit()
    {
        return mIsEdit;
    }

    @Override
    public void setAdapter(ArrayList<String> titles, int layoutId, int checkId, int titleId)
    {
        // The caller's list is kept by reference, not copied, so deletes and moves here change it
        // too.
        mTitles = titles;
        mRes1 = layoutId;
        mRes2 = checkId;
        mRes3 = titleId;
        // Marks left from an earlier list would point at the wrong titles.
        clearChoices();
        mAdapter = new SortAdapter();
        setAdapter(mAdapter);
    }

    @Override
    public List<Integer> getSelectedList()
    {
        List<Integer> list = new ArrayList<Integer>();
        SparseBooleanArray checked = getCheckedItemPositions();
        if (null != checked)
        {
            for (int i = 0; i < checked.size(); i++)
            {
                // Only set marks count, and stale keys past the end of the list are dropped.
                if (checked.valueAt(i) && checked.keyAt(i) < mTitles.size())
                {
                    list.add(checked.keyAt(i));
                }
            }
        }
        return list;
    }

    @Override
    public void setAllItemChecked(boolean b)
    {
        for (int i = 0; i < mTitles.size(); i++)
        {
            setItemChecked(i, b);
        }
    }

    @Override
    public void showEdit(boolean b)
    {
        mIsEdit = b;
        // Only rows on screen are updated here; rows made later take the mode from getView.
        for (int i = 0; i < getChildCount(); i++)
        {
            showEdit(getChildAt(i));
        }
    }

    /**
     * A DEFAULT row slides its cover aside in edit mode to show its check box.
     */
    private void showEdit(View item)
    {
        if (item instanceof DragSortItemView)
        {
            // The row is the holder's first child, as added in getView.
            View row = ((DragSortItemView) item).getChildAt(0);
            if (row instanceof CheckableItemView)
            {
                CheckableItemView view = (CheckableItemView) row;
                view.movePx1(mIsEdit ? view.getEditLen() : 0);
            }
        }
    }

    @Override
    public void setMode(DragSortType sortType)
    {
        mMode = sortType;
        if (null != mAdapter)
        {
            // A new adapter drops the recycled rows of the other kind.
            mAdapter = new SortAdapter();
            setAdapter(mAdapter);
        }
    }

    @Override
    public void removeSelected()
    {
        // The list of positions is taken before anything changes, ascending as the
        // checked-position array keeps its keys.
        ArrayList<Integer> positions = new ArrayList<Integer>(getSelectedList());
        if (positions.isEmpty())
        {
            return;
        }
        if (null != mISortListChange)
        {
            // The listener is told before removal, so the positions refer to the list as it still
            // is.
            mISortListChange.onDelete(positions);
        }
        // Removing from the highest position down keeps lower positions valid: for [1, 3] index 3
        // goes first, then 1.
        for (int i = positions.size() - 1; i >= 0; i--)
        {
            // The cast selects remove(int); an Integer argument would call remove(Object) and
            // match no String.
            mTitles.remove((int) positions.get(i));
        }
        clearChoices();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Moves the row at from to to; its check mark moves with it.
     */
    private void moveItem(int from, int to)
    {
        int count = mTitles.size();
        // Invalid or equal positions change nothing and do not notify the listener.
        if (from == to || from < 0 || from >= count || to < 0 || to >= count)
        {
            return;
        }
        // Snapshot of every row's mark, so the marks can be reordered the same way as the titles.
        ArrayList<Boolean> checks = new ArrayList<Boolean>();
        SparseBooleanArray checked = getCheckedItemPositions();
        for (int i = 0; i < count; i++)
        {
            checks.add(null != checked && checked.get(i));
        }
        // Example: A B C moved from 0 to 2 gives B C A, since A is removed first and then inserted
        // at index 2 of B C.
        mTitles.add(to, mTitles.remove(from));
        checks.add(to, checks.remove(from));
        // Every position is rewritten, because each row between from and to has shifted by one.
        for (int i = 0; i < count; i++)
        {
            setItemChecked(i, checks.get(i));
        }
        mAdapter.notifyDataSetChanged();
        if (null != mISortListChange)
        {
            // The listener hears of the move only after the list and marks are already updated.
            mISortListChange.onMoveChange(from, to);
        }
    }

    /**
     * The handle id (drag or top) of the row at position that (x, y) falls on, or 0. A handle
     * that sits in a cell of its own counts with the whole cell.
     */
    private int handleAt(int position, int x, int y)
    {
        // Only rows on screen have views; for any other position this is null.
        View item = getChildAt(position - getFirstVisiblePosition());
        if (null == item)
        {
            return 0;
        }
        int[] ids = {WidgetsInterface.ID_DragSort_DRAG, WidgetsInterface.ID_DragSort_TOP};
        for (int id : ids)
        {
            View v = item.findViewById(id);
            if (null == v || !v.isShown())
            {
                continue;
            }
            View area = v;
            // A parent at most half the row's width is taken to be the handle's own cell,
            // enlarging the area that counts as a hit.
            if (v.getParent() instanceof View && ((View) v.getParent()).getWidth() * 2 <= item.getWidth())
            {
                area = (View) v.getParent();
            }
            Rect rect = new Rect();
            area.getDrawingRect(rect);
            // Converts the area to list coordinates, the same frame the touch x and y are in.
            offsetDescendantRectToMyCoords(area, rect);
            if (rect.contains(x, y))
            {
                return id;
            }
        }
        return 0;
    }

    private void startDrag(int downY)
    {
        View item = getChildAt(mTouchPosition - getFirstVisiblePosition());
        // If the row cannot be snapshotted, mDragging stays false and the gesture ends on release
        // without a move.
        if (null == item || item.getWidth() <= 0 || item.getHeight() <= 0)
        {
            return;
        }
        // A copy of the row as drawn now; dispatchDraw paints it over the list while the real row
        // stays in place.
        mDragBitmap = Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888);
        item.draw(new Canvas(mDragBitmap));
        mDragLeft = item.getLeft();
        mDragOffsetY = downY - item.getTop();
        mDragY = downY;
        mDragging = true;
        if (null != getParent())
        {
            // Keeps a scrolling parent from taking over the gesture while dragging.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        invalidate();
    }

    /**
     * The row under y, or the first or last row when y is above or below all rows.
     */
    private int positionAt(int y)
    {
        // The horizontal centre is used, so only the finger's y matters for the drop row.
        int position = pointToPosition(getWidth() / 2, y);
        if (position == INVALID_POSITION && getChildCount() > 0)
        {
            // Lets a drop above or below all rows land on the first or last visible row.
            position = y < getChildAt(0).getTop() ? getFirstVisiblePosition() : getLastVisiblePosition();
        }
        return position;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                mTouchPosition = pointToPosition(x, y);
                // No row under the finger means no handle.
                mTouchHandle = mTouchPosition == INVALID_POSITION ? 0 : handleAt(mTouchPosition, x, y);
                if (mTouchHandle == WidgetsInterface.ID_DragSort_DRAG)
                {
                    startDrag(y);
                }
                // Returning true without calling super keeps this down event from the ListView,
                // which then starts no tap or scroll for the gesture.
                if (mTouchHandle != 0)
                {
                    // A touch on a handle is the list's own, not a row tap.
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragging)
                {
                    mDragY = y;
                    // Near the top or bottom edge the list scrolls on under the dragged row.
                    if (mDragY < getHeight() / 8)
                    {
                        // smoothScrollBy with duration 0 scrolls at once; with a height of 800, a
                        // finger above y = 100 scrolls up by twice the touch slop on each move.
                        smoothScrollBy(-mTouchSlop * 2, 0);
                    }
                    else if (mDragY > getHeight() * 7 / 8)
                    {
                        smoothScrollBy(mTouchSlop * 2, 0);
                    }
                    invalidate();
                }
                if (mTouchHandle != 0)
                {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTouchHandle != 0)
                {
                    boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
                    int handle = mTouchHandle;
                    // Cleared before moving, so a later gesture starts with no handle.
                    mTouchHandle = 0;
                    if (mDragging)
                    {
                        mDragging = false;
                        mDragBitmap = null;
                        invalidate();
                        if (up)
                        {
                            // Only a real lift drops the row; ACTION_CANCEL ends the drag without
                            // a move.
                            moveItem(mTouchPosition, positionAt(y));
                        }
                    }
                    else if (up && handle == WidgetsInterface.ID_DragSort_TOP
                            && pointToPosition(x, y) == mTouchPosition)
                    {
                        // A tap on the top image moves the row only if the finger lifts over the
                        // same row.
                        moveItem(mTouchPosition, 0);
                    }
                    return true;
                }
                break;
        }
        // Touches that did not start on a handle get normal ListView handling, including row taps.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        // The snapshot is drawn after the children, so it lies on top of them.
        super.dispatchDraw(canvas);
        if (mDragging && null != mDragBitmap)
        {
            // The top of the snapshot sits mDragOffsetY above the finger.
            canvas.drawBitmap(mDragBitmap, mDragLeft, mDragY - mDragOffsetY, mDragPaint);
        }
    }

    private class SortAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            return null == mTitles ? 0 : mTitles.size();
        }

        @Override
        public Object getItem(int position)
        {
            return mTitles.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // Ids are plain positions, so they change whenever rows move.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // convertView only comes from this adapter's own rows, so the cast holds; setMode
            // builds a new adapter so rows of the other mode are not reused.
            DragSortItemViewCheckable item = (DragSortItemViewCheckable) convertView;
            if (null == item)
            {
                item = new DragSortItemViewCheckable(getContext());
                View row;
                if (mMode == DragSortType.ONE)
                {
                    row = new CheckableItemViewOne(getContext(), mRes1, mRes2, mRes3);
                }
                else
                {
                    row = new CheckableItemView(getContext(), mRes2, mRes3);
                }
                item.addView(row, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT));
                // The skin is applied only when a row is first built, not on reuse.
                SkinManager.getInstance().injectSkin(row);
            }
            // Recycled rows are updated from here on, since a reused row may have shown another
            // position.
            item.setPositionId(position);
            String title = mTitles.get(position);
            View row = item.getChildAt(0);
            if (row instanceof CheckableItemViewOne)
            {
                // Splits at the first '&': "Name&600000" shows "Name" over "600000".
                int split = title.indexOf('&');
                if (split >= 0)
                {
                    ((CheckableItemViewOne) row).setMyContent(title.substring(0, split), title.substring(split + 1));
                }
                else
                {
                    ((CheckableItemViewOne) row).setMyContent(title);
                }
            }
            else
            {
                ((CheckableItemView) row).setMyContent(title);
            }
            // Runs the row through the same edit-mode step that showEdit(boolean) applies to rows
            // on screen.
            showEdit(item);
            return item;
        }
    }
}
