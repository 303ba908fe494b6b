/*
 * Builds a list row that can slide sideways to reveal edit controls. Three children are stacked in
 * this RelativeLayout: a row of three equal-width edit columns (check box, text, remove image), a
 * gray content layer drawn above it, and a drag image pinned to the right and hidden at first.
 * movePx and movePx1 shift the content layer through moveCustomedLayout, which also fades the drag
 * image. The widths they clamp and scale against are cached in static fields the first time a
 * measured width is seen, so every instance shares them. The check state lives in the inner
 * CheckBox.
 */
package com.ixrelor.moneytree.fragment.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CheckableItemView extends RelativeLayout implements Checkable
{

    private CheckBox mCheckBox;

    private RelativeLayout mEditSelect;
    private TextView mTextEdit;
    private ImageView mImgRemove;

    private RelativeLayout mLayoutCustomed;
    private TextView mText;

    private ImageView mImgDrag;

    private LinearLayout mLayoutEdit;

    /**
     * Height in pixels given to the edit row, the content layer and the drag image, so the stacked
     * layers overlap exactly.
     */
    private final int ViewHeight = 180;

    private LayoutTransition mTransitioner;

    public static int TOTAL_MOVE = 0;

    /**
     * Negated width of the remove image, 0 until a measured width is cached; being static, the
     * first measured row sets it for all rows.
     */
    private static int ITEM_REMOVE_LEN = 0;
    /**
     * Width of the check-box column, 0 until cached, and likewise shared by all instances.
     */
    private static int ITEM_EDIT_LEN = 0;
    /**
     * Last translation applied to the content layer, returned by getCurMovedLen.
     */
    private int mCurMovedLen;

    public CheckableItemView(Context context, int resDel, int resDrag)
    {
        super(context);

        setBackgroundColor(Color.LTGRAY);

        mCheckBox = new CheckBox(context);
        // Non-clickable and non-focusable so touches reach the row; the state changes only through
        // setChecked.
        mCheckBox.setClickable(false);
        mCheckBox.setFocusable(false);
        mEditSelect = new RelativeLayout(context);
        mEditSelect.setClickable(false);
        RelativeLayout.LayoutParams relativePm = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativePm.addRule(CENTER_IN_PARENT, TRUE);
        mEditSelect.addView(mCheckBox, relativePm);
        mLayoutEdit = new LinearLayout(context);
        // Width 0 with weight 1 in all three columns splits the edit row evenly, so the check-box
        // column and the remove column each take a third of the row width.
        LinearLayout.LayoutParams linearPm = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT);
        linearPm.weight = 1;
        mLayoutEdit.addView(mEditSelect, linearPm);
        mTextEdit = new TextView(context);
        mTextEdit.setText("empty");
        LinearLayout.LayoutParams linearPm1 = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT);
        linearPm1.weight = 1;
        mLayoutEdit.addView(mTextEdit, linearPm1);
        mImgRemove = new ImageView(context);
        mImgRemove.setId(0x10000 + 1);
        mImgRemove.setImageResource(resDel);
        mImgRemove.setBackgroundColor(Color.RED);
        LinearLayout.LayoutParams linearPm2 = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT);
        linearPm2.weight = 1;
        // These vertical margins inset the red remove background by 10 px at top and bottom; they
        // leave its left and right edges, which movePx1 compares, unchanged.
        linearPm2.setMargins(0, 10, 0, 10);
        mLayoutEdit.addView(mImgRemove, linearPm2);
        RelativeLayout.LayoutParams relativePm1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, ViewHeight);
        addView(mLayoutEdit, relativePm1);

        mLayoutCustomed = new RelativeLayout(context);
        mLayoutCustomed.setBackgroundColor(Color.GRAY);
        mText = new TextView(context);
        mText.setGravity(Gravity.LEFT);
        RelativeLayout.LayoutParams relativePm2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mLayoutCustomed.addView(mText, relativePm2);
        RelativeLayout.LayoutParams relativePm3 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, ViewHeight);
        // Added after the edit row, so the content layer is drawn on top and hides the edit
        // controls until it is translated.
        addView(mLayoutCustomed, relativePm3);

        mImgDrag = new ImageView(context);
        mImgDrag.setId(0x10000 + 2);
        mImgDrag.setImageResource(resDrag);
        // Starts hidden; moveCustomedLayout shows it only while the content layer sits right of
        // its rest position by no more than the edit column width.
        mImgDrag.setVisibility(View.GONE);
        RelativeLayout.LayoutParams relativePm4 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, ViewHeight);
        relativePm4.addRule(ALIGN_PARENT_RIGHT, TRUE);
        relativePm4.addRule(CENTER_VERTICAL, TRUE);
        addView(mImgDrag, relativePm4);
    }

    /**
     * Translates the content layer by px and records the offset; a negative px leaves the drag
     * image as it was.
     */
    private void moveCustomedLayout(int px)
    {
        // caches the remove width once the layout has been measured
        getRemoveLen();
        int lenEdit = getEditLen();
        if (px >= 0)
        {
            // Ratio of the move to the edit column width, squared for alpha: with a width of 200,
            // px 100 gives 0.5, alpha 0.25 and a visible image, while px 0 or px 300 (ratio 1.5)
            // hide it. With no cached width the ratio is infinite or NaN and the image is hidden.
            float dragAlpha = px / (float) (lenEdit);
            mImgDrag.setAlpha(dragAlpha * dragAlpha);
            if (dragAlpha > 0 && dragAlpha <= 1)
            {
                mImgDrag.setVisibility(View.VISIBLE);
            }
            else
            {
                mImgDrag.setVisibility(View.GONE);
            }
        }
        mLayoutCustomed.setTranslationX(px);
        mCurMovedLen = px;
    }

    public void setMyContent(String text)
    {
        mText.setText(text);
    }

    /**
     * Returns 0 until the remove image has a width, then caches and keeps returning the negated
     * width, e.g. -120 for a 120 px image; later width changes are not picked up.
     */
    public int getRemoveLen()
    {
        if (ITEM_REMOVE_LEN == 0 && mImgRemove.getWidth() > 0)
        {
            ITEM_REMOVE_LEN = -mImgRemove.getWidth();
        }
        return ITEM_REMOVE_LEN;
    }

    /**
     * Same caching as getRemoveLen but positive, for the check-box column.
     */
    public int getEditLen()
    {
        if (ITEM_EDIT_LEN == 0 && mEditSelect.getWidth() > 0)
        {
            ITEM_EDIT_LEN = mEditSelect.getWidth();
        }
        return ITEM_EDIT_LEN;
    }

    /**
     * Cleared by movePx1 whenever it applies a nonzero offset, which makes movePx ignore input
     * until movePx1(0) sets it again.
     */
    private boolean mbMovePx = true;

    /**
     * Handles leftward drags only: a positive px, or a pending movePx1 offset, returns 0 without
     * moving. Otherwise the offset is clamped to the cached remove width, so -200 with a 120 px
     * remove image becomes -120; before that width is cached the clamp is 0, and the call into
     * moveCustomedLayout is what fills the cache.
     */
    public int movePx(int px)
    {
        int ret = 0;
        if (px <= 0 && mbMovePx)
        {
            ret = Math.max(px, ITEM_REMOVE_LEN);
            moveCustomedLayout(ret);
        }
        return ret;
    }

    /**
     * Moves the content layer to px without clamping and returns a bitmask of the edit columns the
     * move leaves fully exposed.
     */
    public int movePx1(int px)
    {
        int ret = 0;
        moveCustomedLayout(px);
        mbMovePx = px == 0;
        if (mImgDrag != null)
        {
            int lenEdit = getEditLen();
            if (lenEdit > 0)
            {
            }
        }
        // bit i is set for each edit child fully uncovered by the move
        if (px > 0)
        {
            // A column counts once its right edge is within px: with three 100 px columns and px
            // 250, rights 100 and 200 qualify, giving 1 + 2 = 3.
            for (int i = 0; i < mLayoutEdit.getChildCount(); i++)
            {
                View v = mLayoutEdit.getChildAt(i);
                if (v.getRight() <= px)
                {
                    ret += 1 << i;
                }
            }
        }
        else if (px < 0)
        {
            // A leftward move exposes from the right edge, so the threshold is the row width plus
            // px: width 300 and px -120 give 180, and only the remove column (left 200) qualifies,
            // giving 4.
            int temp = mLayoutEdit.getWidth() + px;
            for (int i = 0; i < mLayoutEdit.getChildCount(); i++)
            {
                View v = mLayoutEdit.getChildAt(i);
                if (v.getLeft() >= temp)
                {
                    ret += 1 << i;
                }
            }
        }
        return ret;
    }

    public int getCurMovedLen()
    {
        return mCurMovedLen;
    }

    @Override
    public void toggle()
    {
    }

    @Override
    public void setChecked(boolean checked)
    {
        mCheckBox.setChecked(checked);
    }

    @Override
    public boolean isChecked()
    {
        return mCheckBox.isChecked();
    }

    /**
     * Installs a fresh LayoutTransition on this row with a 30 ms stagger for children that shift,
     * then swaps in the custom animators.
     */
    private void resetTransition()
    {
        mTransitioner = new LayoutTransition();
        setLayoutTransition(mTransitioner);
        mTransitioner.setStagger(LayoutTransition.CHANGE_APPEARING, 30);
        mTransitioner.setStagger(LayoutTransition.CHANGE_DISAPPEARING, 30);
        setupCustomAnimations();
    }

    /**
     * Each end listener resets the scale or rotation its animator changed, so a view whose
     * animation ends early is not left transformed.
     */
    private void setupCustomAnimations()
    {
        // Changing while Adding
        PropertyValuesHolder pvhLeft = PropertyValuesHolder.ofInt("left", 0, 1);
        PropertyValuesHolder pvhTop = PropertyValuesHolder.ofInt("top", 0, 1);
        PropertyValuesHolder pvhRight = PropertyValuesHolder.ofInt("right", 0,
                1);
        PropertyValuesHolder pvhBottom = PropertyValuesHolder.ofInt("bottom",
                0, 1);
        // Scale goes 1, 0, 1, so a shifting child shrinks to nothing halfway and grows back.
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat("scaleX",
                1f, 0f, 1f);
        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat("scaleY",
                1f, 0f, 1f);
        final ObjectAnimator changeIn = ObjectAnimator.ofPropertyValuesHolder(
                this, pvhLeft, pvhTop, pvhRight, pvhBottom, pvhScaleX,
                pvhScaleY).setDuration(
                mTransitioner.getDuration(LayoutTransition.CHANGE_APPEARING));
        mTransitioner.setAnimator(LayoutTransition.CHANGE_APPEARING, changeIn);
        changeIn.addListener(new AnimatorListenerAdapter()
        {
            public void onAnimationEnd(Animator anim)
            {
                View view = (View) ((ObjectAnimator) anim).getTarget();
                view.setScaleX(1f);
                view.setScaleY(1f);
            }
        });

        // Changing while Removing
        Keyframe kf0 = Keyframe.ofFloat(0f, 0f);
        // Rotation reaches 360 just before the end and the last keyframe snaps to 0, so the view
        // ends upright with no visible jump, since 360 and 0 look the same.
        Keyframe kf1 = Keyframe.ofFloat(0.9999f, 360f);
        Keyframe kf2 = Keyframe.ofFloat(1f, 0f);
        PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofKeyframe(
                "rotation", kf0, kf1, kf2);
        final ObjectAnimator changeOut = ObjectAnimator.ofPropertyValuesHolder(
                this, pvhLeft, pvhTop, pvhRight, pvhBottom, pvhRotation)
                .setDuration(
                        mTransitioner
                                .getDuration(LayoutTransition.CHANGE_DISAPPEARING));
        mTransitioner
                .setAnimator(LayoutTransition.CHANGE_DISAPPEARING, changeOut);
        changeOut.addListener(new AnimatorListenerAdapter()
        {
            public void onAnimationEnd(Animator anim)
            {
                View view = (View) ((ObjectAnimator) anim).getTarget();
                view.setRotation(0f);
            }
        });

        // Adding
        final ObjectAnimator animIn = ObjectAnimator.ofFloat(null, "rotationY",
                90f, 0f).setDuration(
                mTransitioner.getDuration(LayoutTransition.APPEARING));
        mTransitioner.setAnimator(LayoutTransition.APPEARING, animIn);
        animIn.addListener(new AnimatorListenerAdapter()
        {
            public void onAnimationEnd(Animator anim)
            {
                View view = (View) ((ObjectAnimator) anim).getTarget();
                view.setRotationY(0f);
            }
        });

        // Removing
        final ObjectAnimator animOut = ObjectAnimator.ofFloat(null, "rotationX",
                0f, 90f).setDuration(
                mTransitioner.getDuration(LayoutTransition.DISAPPEARING));
        mTransitioner.setAnimator(LayoutTransition.DISAPPEARING, animOut);
        animOut.addListener(new AnimatorListenerAdapter()
        {
            public void onAnimationEnd(Animator anim)
            {
                View view = (View) ((ObjectAnimator) anim).getTarget();
                view.setRotationX(0f);
            }
        });

    }

    ValueAnimator mDragImgAnim;
}
