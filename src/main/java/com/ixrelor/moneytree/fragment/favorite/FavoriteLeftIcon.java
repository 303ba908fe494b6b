/*
 * Stacks two 72-unit icons in the same centered spot and shows one mode at a time: a message icon
 * with a number badge pinned to the top-right corner, or a simulation icon. init builds all three
 * views and ends in simulation mode. showMsg and showSimulation swap between the modes with
 * INVISIBLE, and hideAllView hides everything with GONE. isSimulation reads the simulation icon's
 * visibility, so it reflects whichever of these was called last.
 */
package com.ixrelor.moneytree.fragment.favorite;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.util.MTBitmapUtil;
import com.ixrelor.moneytree.view.NumberView;

public class FavoriteLeftIcon extends RelativeLayout {

    public FavoriteLeftIcon(Context context) {
        super(context);
        init();
    }

    public FavoriteLeftIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FavoriteLeftIcon(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        init();
    }

    private ImageView mImageMsg      = null;
    private ImageView mImageMo       = null;
    private NumberView mNumber       = null;
    /**
     * Only showMsg writes this, and switching to simulation or hiding keeps the last count, so
     * getMsgNum can return a number while the badge is not shown.
     */
    private int       mMsgNum        = 0;

    private void init() {

        /*************** 消息 ***************/
        LayoutParams relativePm = new LayoutParams(MTMyActivity.GP(72), MTMyActivity.GP(72));
        relativePm.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mImageMsg = new ImageView(getContext());
        mImageMsg.setBackground(MTBitmapUtil.get(getContext(), R.drawable.icon_msg));
        addView(mImageMsg, relativePm);
        LayoutParams relativePm1 = new LayoutParams(MTMyActivity.GP(50), MTMyActivity.GP(50));
        relativePm1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        relativePm1.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        mNumber = new NumberView(getContext());
        // The badge starts with the text 10, but showSimulation at the end of init hides it until
        // showMsg writes the real count.
        mNumber.setStr("" + 10);
        addView(mNumber, relativePm1);

        /**************** 模拟 ***************/
        LayoutParams relativePm2 = new LayoutParams(MTMyActivity.GP(72), MTMyActivity.GP(72));
        relativePm2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mImageMo = new ImageView(getContext());
        mImageMo.setBackground(MTBitmapUtil.get(getContext(), R.drawable.icon_mo1));
        // Added last, so it is drawn above the message icon that shares its centered position.
        addView(mImageMo, relativePm2);

        showSimulation();
    }

    /** 显示消息 **/
    public void showMsg(int num) {

        mMsgNum = num;
        mImageMsg.setVisibility(View.VISIBLE);
        mNumber.setVisibility(View.VISIBLE);
        mImageMo.setVisibility(View.INVISIBLE);

        // 设置消息条数
        mNumber.setStr("" + num);
    }

    /** 显示模拟 **/
    public void showSimulation() {

        mImageMsg.setVisibility(View.INVISIBLE);
        mNumber.setVisibility(View.INVISIBLE);
        mImageMo.setVisibility(View.VISIBLE);
    }

    /** 隐藏所有View **/
    public void hideAllView() {

        // Uses GONE, unlike the INVISIBLE of the mode switches; afterwards isSimulation returns
        // false.
        mImageMsg.setVisibility(View.GONE);
        mNumber.setVisibility(View.GONE);
        mImageMo.setVisibility(View.GONE);
    }

    /** 判断是否显示模拟界面 **/
    public boolean isSimulation() {

        return mImageMo.getVisibility() == View.VISIBLE;
    }

    /** 返回消息条数 **/
    public int getMsgNum() {

        return mMsgNum;
    }
}
