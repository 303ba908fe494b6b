/*
 * A single-line text view that shrinks its drawing paint until the text fits the view. A text
 * change sets a flag and requests layout. onLayout then resets the paint to the size read at
 * construction, measures the text with its digits replaced, and lowers the paint size one pixel at
 * a time until the bounds fit. The usable width and height come from the first layout with
 * non-empty text and are kept after that.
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

public class MTNumTextView extends TextView {
    
    private Rect mRect;
    private TextPaint mPaint;
    private String mNumText;
    private float MAX_TEXT_SIZE = -1000;
    private int VIEW_W = -1000;
    private int VIEW_H = -1000;
    private boolean mIsTextChanged = false;

    public MTNumTextView(Context context) {
        super(context);
        init();
    }

    public MTNumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MTNumTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    
    private void init()  {
        if(MAX_TEXT_SIZE<0){
            MAX_TEXT_SIZE = getTextSize();
        }
        mRect = new Rect();
    }
    

    
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        setSingleLine();
        // A wrap-content width becomes match-parent, so the width the text is fitted into does not
        // depend on that text.
        if(params.width == ViewGroup.LayoutParams.WRAP_CONTENT){
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        super.setLayoutParams(params);
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        if(mIsTextChanged||changed){
            setTextSize(TypedValue.COMPLEX_UNIT_PX, MAX_TEXT_SIZE);
            mIsTextChanged = false;
            String text = getText().toString();
            if(text!=null&&!text.equals("")){
                mPaint = getPaint();
                mPaint.setTextSize(MAX_TEXT_SIZE);
                // measure with every digit replaced by the widest one
                String temp = text.replaceAll("\\d", "8");
                mPaint.getTextBounds(temp, 0, temp.length(), mRect);
                // These are computed once and cached, so later size changes of the view do not
                // update them.
                if(VIEW_W<0){
                    VIEW_W = getWidth() - mRect.left*2;
                }
                if(VIEW_H<0){
                    VIEW_H = getHeight() - mRect.bottom*2;
                }
                float real_text_w = mRect.width();
                float real_text_h = mRect.height();
                if(real_text_w<VIEW_W&&real_text_h<VIEW_H){
                    
                }else{
                    int default_text_size = (int) MAX_TEXT_SIZE;
                    // For example, with a maximum of 40px that first fits at 30px, the loop sets
                    // 40, 39 and so on down to 30, then exits with the paint at 30. It also stops
                    // once the counter drops to 6, so the smallest size it leaves is 7.
                    while((real_text_w>=VIEW_W||real_text_h>=VIEW_H)&&default_text_size>6){
                        mPaint.setTextSize(default_text_size);
                        mPaint.getTextBounds(temp, 0, temp.length(), mRect);
                        real_text_w = mRect.width();
                        real_text_h = mRect.height();
                        default_text_size --;
                    }
                }
                invalidate();
            }
        }
    }
    
    

    @Override
    protected void onTextChanged(CharSequence text, int start, int before,
            int after) {
        super.onTextChanged(text, start, before, after);
        // Setting the flag makes the next onLayout refit the text even when the bounds are
        // unchanged.
        mIsTextChanged = true;
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
    
}
