/*
 * Lays out a header bar with three slots: a centered middle container, and left and right rows
 * pinned to their edges, vertically centered with a GP(54) inset. Views go in through addMiddle,
 * addLeft and addRight or the headText and headImag helpers. While touch is enabled, each added
 * view gets this bar as its click listener and is appended to a shared list, and onClick reports
 * the click with the view's position in that list. getViewByIndex, changeImage and changeText find
 * views by their position within the left or right row.
 */
package com.ixrelor.moneytree.fragment.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.util.MTBitmapUtil;

import java.util.ArrayList;
import java.util.List;

public class FragmentHeadView extends RelativeLayout implements View.OnClickListener {
    private RelativeLayout mLayoutMiddle;
    private LinearLayout mLayoutLeft, mLayoutRight;
    /**
     * Holds clickable views from all three slots in the order they were added; this order, not the
     * child order within a row, gives the index passed to headTouch.
     */
    private List<View> mList = new ArrayList<View>();
    /**
     * Read only when a view is added, so setCanTouch affects later additions, not views already
     * registered.
     */
    private boolean mbCanTouch = true;
    private onFragmentHeadTouch mFragmentHeadTouch;

    public FragmentHeadView(Context context) {
        super(context);
        init();
    }

    public FragmentHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FragmentHeadView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setOnFragmentHeadTouch(onFragmentHeadTouch fragmentHeadTouch) {
        mFragmentHeadTouch = fragmentHeadTouch;
    }

    /**
     * The null checks keep a repeated init from adding the slots twice; the middle slot is added
     * first, so the side rows are drawn above it.
     */
    private void init() {
        if (null == mLayoutMiddle) {
            mLayoutMiddle = new RelativeLayout(getContext());
            RelativeLayout.LayoutParams relativePm = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            relativePm.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            addView(mLayoutMiddle, relativePm);
        }

        if (null == mLayoutLeft) {
            mLayoutLeft = new LinearLayout(getContext());
            mLayoutLeft.setOrientation(LinearLayout.HORIZONTAL);
            mLayoutLeft.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams relativePm = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            relativePm.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            relativePm.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            relativePm.leftMargin = MTMyActivity.GP(54);
            addView(mLayoutLeft, relativePm);
        }

        if (null == mLayoutRight) {
            mLayoutRight = new LinearLayout(getContext());
            mLayoutRight.setOrientation(LinearLayout.HORIZONTAL);
            mLayoutRight.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams relativePm = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            relativePm.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            relativePm.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            relativePm.rightMargin = MTMyActivity.GP(54);
            addView(mLayoutRight, relativePm);
        }
    }

    /**
     * The contains check keeps a view from being listed twice, so its reported index stays the one
     * from its first addition, while the click listener is set again.
     */
    private void add2me(View view) {
        if (mbCanTouch) {
            if (!mList.contains(view)) {
                mList.add(view);
            }
            view.setOnClickListener(this);
        }
    }

    public void setCanTouch(Boolean canTouch) {
        mbCanTouch = canTouch;
    }

    /**
     * Creates a bold dark title sized GP(56) in the middle slot; with touch enabled it also
     * becomes clickable and takes the next list index.
     */
    public TextView headMiddleText(String content) {
        TextView text = new TextView(getContext());
        text.setText(content);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(56));
        text.setTextColor(Color.rgb(51, 51, 51));
        text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        addMiddle(text);
        return text;
    }

    /**
     * Added with a margin of 0; left picks the left row, otherwise the right row.
     */
    public TextView headText(String content, boolean left) {
        TextView text = new TextView(getContext());
        text.setText(content);
        text.setTextColor(Color.rgb(155, 166, 193));
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(48));
        if (left) {
            addLeft(text, 0);
        } else {
            addRight(text, 0);
        }
        return text;
    }

    public void changeImage(ImageView view, int drawable) {
        view.setBackground(MTBitmapUtil.get(getContext(), drawable));
    }

    /**
     * Does nothing when the index is past the row's children or the view there is not an
     * ImageView.
     */
    public void changeImage(int curIndex, boolean leftView, int resource) {
        View view = getViewByIndex(curIndex, leftView);
        if (null != view && view instanceof ImageView) {
            view.setBackground(MTBitmapUtil.get(getContext(), resource));
        }
    }

    public void changeText(int curIndex, boolean leftView, String text) {
        View view = getViewByIndex(curIndex, leftView);
        if (null != view && view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    /**
     * The image is fixed at GP(72) square and set as the background rather than the image source.
     */
    public ImageView headImag(int resourse, boolean left) {
        ImageView img = new ImageView(getContext());
        img.setBackground(MTBitmapUtil.get(getContext(), resourse));
        LinearLayout.LayoutParams linearPm = new LinearLayout.LayoutParams(
                MTMyActivity.GP(72), MTMyActivity.GP(72));
        if (left) {
            addLeft(img, linearPm);
        } else {
            addRight(img, linearPm);
        }
        return img;
    }

    public void addMiddle(View view) {
        RelativeLayout.LayoutParams relativePm = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        relativePm.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        addMiddle(view, relativePm);
    }

    public void addMiddle(View view, RelativeLayout.LayoutParams relativePm) {
        mLayoutMiddle.addView(view, relativePm);
        add2me(view);
    }

    /**
     * lefts becomes the left margin of wrap-content params.
     */
    public void addLeft(View view, int lefts) {
        LinearLayout.LayoutParams linearPm = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        linearPm.leftMargin = lefts;
        addLeft(view, linearPm);
    }

    public void addRight(View view, int rights) {
        LinearLayout.LayoutParams linearPm = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        linearPm.rightMargin = rights;
        addRight(view, linearPm);
    }

    public void addLeft(View view, LinearLayout.LayoutParams linearPm) {
        mLayoutLeft.addView(view, linearPm);
        add2me(view);
    }

    public void addRight(View view, LinearLayout.LayoutParams linearPm) {
        mLayoutRight.addView(view, linearPm);
        add2me(view);
    }

    /**
     * getContain true selects the left row and false the right; an index at or past the child
     * count yields null.
     */
    public View getViewByIndex(int curIndex, boolean getContain) {
        View view = null;
        if (getContain) {
            if (mLayoutLeft.getChildCount() > curIndex) {
                view = mLayoutLeft.getChildAt(curIndex);
            }
        } else if (mLayoutRight.getChildCount() > curIndex) {
            view = mLayoutRight.getChildAt(curIndex);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        if (null != mFragmentHeadTouch) {
            // indexOf gives -1 for a view that was never recorded.
            mFragmentHeadTouch.headTouch(v, mList.indexOf(v));
        }
    }

    public interface onFragmentHeadTouch {
        public void headTouch(View v, int index);
    }
}
