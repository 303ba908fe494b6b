/*
 * A self-drawn toggle view: the checked flag is its only state, and onDraw paints from it each
 * time. performClick flips the flag and then notifies the single ISwitchButton listener, while
 * setChecked only changes the flag and repaints. onMeasure gives a 52 x 32 dp default, and onDraw
 * fits a track twice as wide as high inside the padding, with the knob at the end that matches the
 * state.
 */
package com.ixrelor.moneytree.fragment.earlywarning;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a round knob. A tap toggles it and reports to the
 * ISwitchButton listener; setChecked changes the state without reporting.
 */
public class SwitchButton extends View {

    /**
     * Track colour when checked; COLOR_OFF is used when unchecked.
     */
    private static final int COLOR_ON = Color.rgb(76, 217, 100);
    private static final int COLOR_OFF = Color.rgb(204, 204, 204);

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mChecked = false;
    private ISwitchButton mSwitchButtonListener;

    public SwitchButton(Context context) {
        super(context);
        setClickable(true);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public interface ISwitchButton {
        void returnSwithButton(SwitchButton switchButton);
    }

    public void setSwitchButtonListener(ISwitchButton listener) {
        mSwitchButtonListener = listener;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        // Setting the current value again does nothing, so no redraw is asked for.
        if (mChecked != checked) {
            mChecked = checked;
            invalidate();
        }
    }

    /**
     * The flag flips before the listener runs, so the listener reads the new state through
     * isChecked.
     */
    @Override
    public boolean performClick() {
        setChecked(!mChecked);
        if (mSwitchButtonListener != null) {
            mSwitchButtonListener.returnSwithButton(this);
        }
        // Called last, so any OnClickListener set on the view and the click sound or accessibility
        // event follow the toggle.
        return super.performClick();
    }

    /**
     * wrap_content gives a 52 x 32 dp switch.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps an EXACTLY size and caps the default at an AT_MOST size; at density 2
        // wrap_content gives 104 x 64 px.
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (32 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        // The track is at most twice as wide as high, centred in the view.
        float trackH = Math.min(h, w / 2f);
        // Example: content 200 x 60 gives trackH = min(60, 100) = 60 and trackW = 120, and the
        // left edge sits 40 px inside the padding.
        float trackW = trackH * 2f;
        float left = getPaddingLeft() + (w - trackW) / 2f;
        float top = getPaddingTop() + (h - trackH) / 2f;
        float radius = trackH / 2f;

        mPaint.setColor(mChecked ? COLOR_ON : COLOR_OFF);
        mRect.set(left, top, left + trackW, top + trackH);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);

        // The knob centre is one radius in from the right end when checked and from the left end
        // when not.
        float knobX = mChecked ? left + trackW - radius : left + radius;
        mPaint.setColor(Color.WHITE);
        // The knob is smaller than the track's half-height by trackH / 16, leaving a coloured
        // ring: trackH 60 gives radius 30 and knob radius 26.25.
        canvas.drawCircle(knobX, top + radius, radius - trackH / 16f, mPaint);
    }
}
