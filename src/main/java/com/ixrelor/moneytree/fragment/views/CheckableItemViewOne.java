/*
 * Builds a checkable stock row on the header bar layout: a check box and a name-over-code column
 * on the left, and on the right two equal boxes, each centering an image, the first drawn from
 * resTop and the second from resDrag. Clicks are turned off before any child is added, so the
 * header bar hooks no click listener to them. The check state lives in the inner CheckBox and
 * changes only through setChecked.
 */
package com.ixrelor.moneytree.fragment.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.fragment.favorite.FavoriteLayuout;
import com.ixrelor.moneytree.util.MTBitmapUtil;

public class CheckableItemViewOne extends FragmentHeadView implements Checkable {
    private CheckBox mCheckBox;
    private ImageView mImgTop;
    private TextView mTextCode;
    private TextView mTextName;
    private ImageView mImgDrag;

    private LinearLayout mLayoutEdit;

    public static int TOTAL_MOVE = 0;

    public CheckableItemViewOne(Context context, int resCheck, int resTop, int resDrag) {
        super(context);

        setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_normal_color));
        setTag("skin:bg_normal_color:background");

        // Must run before the addLeft and addRight calls below, since FragmentHeadView only
        // registers click listeners and list indexes while this flag is true.
        setCanTouch(false);

        mCheckBox = new CheckBox(context);
        // Non-clickable and non-focusable so row taps are not swallowed by the box.
        mCheckBox.setClickable(false);
        mCheckBox.setFocusable(false);
        mCheckBox.setButtonDrawable(resCheck);
        // The GP(53) left margin is added on top of the left row's own inset from
        // FragmentHeadView.
        addLeft(mCheckBox, MTMyActivity.GP(53));

        // 股票名称、code
        LinearLayout stockTextLayout = new LinearLayout(context);
        stockTextLayout.setClickable(false);
        stockTextLayout.setOrientation(LinearLayout.VERTICAL);
        stockTextLayout.setGravity(Gravity.CENTER);
        mTextName = new TextView(context);
        mTextName.setTextColor(getResources().getColor(R.color.title_normal));
        mTextName.setTag("skin:title_normal:textColor");
        mTextName.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(52));
        LinearLayout.LayoutParams linearPm = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        stockTextLayout.addView(mTextName, linearPm);

        mTextCode = new TextView(context);
        // The code line uses the fixed gray stock color, unlike the name, which takes the tagged
        // title color.
        mTextCode.setTextColor(FavoriteLayuout.StockColor.GRAY.color);
        mTextCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(40));
        LinearLayout.LayoutParams linearPm1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        stockTextLayout.addView(mTextCode, linearPm1);
        addLeft(stockTextLayout, MTMyActivity.GP(55));

        // top
        RelativeLayout relative = new RelativeLayout(context);
        relative.setGravity(Gravity.CENTER);
        // Both right boxes use the same GP(250) by GP(180) size, so the top and drag images sit
        // centered in equal columns.
        LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(MTMyActivity.GP(250), MTMyActivity.GP(180));
        addRight(relative, pm);

        mImgTop = new ImageView(context);
        mImgTop.setId(0x10000 + 3);
        mImgTop.setBackground(MTBitmapUtil.get(getContext(), resTop));
        RelativeLayout.LayoutParams relativePm = new RelativeLayout.LayoutParams(MTMyActivity.GP(72), MTMyActivity.GP(72));
        relativePm.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        relative.addView(mImgTop, relativePm);

        // drag
        RelativeLayout relative1 = new RelativeLayout(context);
        relative1.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams pm1 = new LinearLayout.LayoutParams(MTMyActivity.GP(250), MTMyActivity.GP(180));
        addRight(relative1, pm1);

        mImgDrag = new ImageView(context);
        mImgDrag.setId(0x10000 + 2);
        mImgDrag.setBackground(MTBitmapUtil.get(getContext(), resDrag));
        RelativeLayout.LayoutParams relativePm1 = new RelativeLayout.LayoutParams(MTMyActivity.GP(72), MTMyActivity.GP(72));
        relativePm1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        relative1.addView(mImgDrag, relativePm1);
    }

    /**
     * Sets only the name line; any code text set by the two-argument overload stays as it was.
     */
    public void setMyContent(String text) {
        mTextName.setText(text);
    }

    public void setMyContent(String stockName, String code) {
        mTextName.setText(stockName);
        mTextCode.setText(code);
    }

    @Override
    public void toggle() {
    }

    @Override
    public void setChecked(boolean checked) {
        mCheckBox.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return mCheckBox.isChecked();
    }

    ValueAnimator mDragImgAnim;
}
