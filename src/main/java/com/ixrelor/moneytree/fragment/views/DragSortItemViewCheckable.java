/*
 * Makes a drag-sort list item checkable by passing the check state to its first child when that
 * child implements Checkable; any other child reads as unchecked and ignores setChecked. An
 * optional ICheckDragSortItemView can veto checking: while its canCheck returns false, each
 * setChecked call clears the child instead. The position id is only stored for callers to read
 * back.
 */
package com.ixrelor.moneytree.fragment.views;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;

public class DragSortItemViewCheckable extends DragSortItemView implements Checkable
{

    private ICheckDragSortItemView mICheckDragSortItemView;
    private int mPositionId;

    public DragSortItemViewCheckable(Context context)
    {
        super(context);
    }

    public void setICheckDragSortItemView(ICheckDragSortItemView l)
    {
        mICheckDragSortItemView = l;
    }

    public void setPositionId(int id)
    {
        mPositionId = id;
    }

    public int getPositionId()
    {
        return mPositionId;
    }

    @Override
    public boolean isChecked()
    {
        boolean ret = false;
        // Only a Checkable child is read; any other child
        // reports false.
        View child = getChildAt(0);
        if (child instanceof Checkable)
        {
            Checkable v = (Checkable) child;
            ret = v.isChecked();
        }
        return ret;
    }

    @Override
    public void setChecked(boolean checked)
    {
        View child = getChildAt(0);
        if (child instanceof Checkable)
        {
            Checkable v = (Checkable) child;
            if (null != mICheckDragSortItemView)
            {
                if (!mICheckDragSortItemView.canCheck())
                {
                    v.setChecked(false);
                }
                else
                {
                    v.setChecked(checked);
                }
            }
            else
            {
                v.setChecked(checked);
            }
        }
    }

    @Override
    public void toggle()
    {
        View child = getChildAt(0);
        if (child instanceof CheckableItemView)
        {
        }
    }

    public static interface ICheckDragSortItemView
    {
        void onChecked(int positionId, Object item, boolean isChecked);

        /**
         * Consulted on each setChecked call; returning false forces the child unchecked.
         */
        boolean canCheck();
    }

}
