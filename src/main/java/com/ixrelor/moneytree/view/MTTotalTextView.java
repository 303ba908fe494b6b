/*
 * Keeps a single-line TextView's text fully visible by shrinking its font. onTextChanged flags a
 * change and requests layout. onLayout then resets the size to the starting size, measures the
 * text bounds against the usable area and steps the paint size down until the text fits.
 */
package com.ixrelor.moneytree.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 支持显示完整的textView
 *
 */
public class MTTotalTextView extends TextView {

    /**
     * -1000 marks these as unset; field initializers run after TextView's constructor, so init
     * then reads the size the attributes produced.
     */
    private float MAX_TEXT_SIZE = -1000;   //	默认TextView显示的Text大小

    /**
     * Usable area, measured once at the first fitting layout and kept afterwards.
     */
    private int VIEW_W = -1000;

    private int VIEW_H = -1000;

    private TextPaint mPaint;
    private Rect mRect;
    private boolean mIsTextChanged = false;

    public MTTotalTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MTTotalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MTTotalTextView(Context context) {
        super(context);
        init();
    }

    private void init() {
        //四角空白去除，方便获取字符串的准确大小
        setIncludeFontPadding(false);

        // 	设置文本默认大小，暂时写为TextView的默认大小
        if (MAX_TEXT_SIZE < 0)
            MAX_TEXT_SIZE = getTextSize();

        mRect = new Rect();
    }


    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Single line plus a parent-sized width instead of WRAP_CONTENT gives the text a fixed
        // width to fit into.
        this.setSingleLine();

        if (params.width == ViewGroup.LayoutParams.WRAP_CONTENT){
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        super.setLayoutParams(params);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        if (mIsTextChanged || changed){

            //重设字体大小
            setTextSize(TypedValue.COMPLEX_UNIT_PX, MAX_TEXT_SIZE);    //重设字体大小

            mIsTextChanged = false;

            String text = getText().toString();
            // Empty text stops here, after the size has already been reset.
            if (text == null || text.equals(""))
                return;



            mPaint = getPaint();
            mPaint.setTextSize(MAX_TEXT_SIZE);	//重设页面字体大小
            mPaint.getTextBounds(text, 0, text.length(), mRect);  //返回包围整个字符串的最小的一个Rect区域
            if (VIEW_W < 0)
                VIEW_W = getWidth() - mRect.left * 2;
            if (VIEW_H < 0)
                VIEW_H = getHeight() - mRect.bottom * 2;
            float textWidth = mRect.width();
            float textHeight = mRect.height();

            // Example: starting at 40 px, if 33 px is the first size that fits, the loop sets 40,
            // 39 down to 33 and stops with the paint at 33; it never goes below 7 px.
            if (!(textWidth < VIEW_W && textHeight < VIEW_H)){
                //文本超出控件大小时，逐步缩小字号直到能完整显示

                int lastDown = (int) MAX_TEXT_SIZE;
                int max = lastDown;

                while ((textWidth>=VIEW_W || textHeight>=VIEW_H) && (max>6)){
                    mPaint.setTextSize(max);	//重设页面字体大小
                    mPaint.getTextBounds(text, 0, text.length(), mRect);
                    textWidth = mRect.width();
                    textHeight = mRect.height();
                    --max;
                }

            }

            invalidate();	//执行父类View刷新,显示此view

        }
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                                 final int before, final int after) {
        super.onTextChanged(text, start, before, after);

        // The flag makes the next onLayout refit even when the view's bounds did not change.
        mIsTextChanged = true;

        //进行重新调整文本大小,不然此处会挤占其他控件
        requestLayout();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
