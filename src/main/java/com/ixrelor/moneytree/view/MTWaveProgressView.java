/*
 * Draws a filled sine wave that rises from the bottom of the view to show a progress value between
 * 0 and mMaxValue. onLayout records the size and starts a redraw loop in which onDraw rebuilds the
 * wave with makeFollowPath every 20 ms, shifting its phase each frame. smoothRollTo, reached from
 * setProgress and from touches, turns a value into a y position and posts a SmoothRollRunnable
 * that eases mProgressY toward it. Only one roll runs at a time, because each new one stops the
 * previous one.
 */
package com.ixrelor.moneytree.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public class MTWaveProgressView extends View {
    public final String TAG = "MTWaveProgressView";

    Paint mWaveTopPaint;
    Paint mWaveBodyPaint;
    PathEffect mPathEffect;
    float mAmplitude = 10;
    long degree = 0;
    private Path mWavePath;
    boolean mAnim = false;
    /**
     * Y of the wave's centre line in pixels from the top; mHeight means empty and 0 means full.
     */
    double mProgressY = 1000;
    int mWidth = -1;
    int mHeight = -1;
    private double mMaxValue = 100;
    /**
     * Current value in the 0 to mMaxValue range, kept in step with mProgressY by the roller.
     */
    private double mProgressValue;
    private SmoothRollRunnable mSmoothRollRunnable;

    public MTWaveProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 设置画笔
        mWaveTopPaint = new Paint();
        mWaveTopPaint.setColor(Color.parseColor("#ffc01a"));
        mWaveTopPaint.setStrokeWidth(17);// 线宽
        mWaveTopPaint.setStyle(Paint.Style.STROKE);
        mWaveTopPaint.setAlpha(100);
        mWaveTopPaint.setAntiAlias(true);

        mWaveBodyPaint = new Paint();
        mWaveBodyPaint.setColor(Color.parseColor("#ffc01a"));
        mWaveBodyPaint.setStyle(Paint.Style.FILL);
        mWaveBodyPaint.setAntiAlias(true);

        // 设置圆角
        mPathEffect = new CornerPathEffect(2);
        mWavePath = new Path();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // On first layout or a resize, the level is put at the bottom and then rolled to 0 over 3
        // seconds; when mProgressValue is already 0, as on first layout, nothing is posted.
        if (changed || mWidth < 0 || mHeight < 0) {
            mWidth = right - left;
            mHeight = bottom - top;

            mProgressY = mHeight;

            refreshData();

            smoothRollTo(0, 3000);
        }
    }

    private void refreshData() {
        mAnim = true;
        invalidate();// 启动锯齿动画
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mAnim) {
            // 获取到画刷类的Path实例，并且绘制当前路径
            makeFollowPath(degree);
            // The phase advances 3 units a frame; since makeFollowPath adds 10 units per 10
            // pixels, the wave slides 3 pixels every 20 ms.
            degree += 3;
            // 画出当前路径
            canvas.drawPath(mWavePath, mWaveBodyPaint);
            canvas.drawPath(mWavePath, mWaveTopPaint);

            // Schedules the next frame while mAnim is set.
            postInvalidateDelayed(20);
        }
    }

    // 制作锯齿效果
    private void makeFollowPath(float degree) {

        // The degree parameter shadows the field, so the increments below affect only this call.
        // Points every 10 pixels follow mProgressY plus sin(degree * pi / 125) * mAmplitude, a
        // period of 250 units, which at 10 units per step gives one wavelength every 250 pixels
        // and a 10-pixel swing. The path then runs to the bottom corners and back so that it can
        // be filled.
        mWavePath.reset();

        // 波浪的屏幕宽度
        int width = mWidth;// 屏幕宽度
        int height = mHeight;// 屏幕高度

        // degree 是影响线条的弧度
        // 步长，每次循环的偏移量
        int offset = 10;
        float tempSin = (float) (Math.sin(degree * Math.PI / 125) * mAmplitude);
        float startY = (float) (mProgressY + tempSin);
        mWavePath.moveTo(0, startY);
        int i = 1;
        int x = i * offset;
        // the last point may lie one step past the right edge
        while (x < width) {
            x = i * offset;
            degree += offset;
            tempSin = (float) (Math.sin(degree * Math.PI / 125) * mAmplitude);
            mWavePath.lineTo(x, (float) (mProgressY + tempSin));
            i++;
        }

        mWavePath.lineTo(width, height);
        mWavePath.lineTo(0, height);
        mWavePath.lineTo(0, startY);
    }

    /**
     * Clamps y to 0..mMaxValue, stops any running roll, and animates only when the target differs
     * from the current value. The start is recomputed from mProgressValue, so in a 400-pixel view
     * a value of 25 starts at y 300.
     */
    protected void smoothRollTo(double y, long duration) {

        if (y > mMaxValue) {
            y = mMaxValue;
        } else if (y < 0) {
            y = 0;
        }

        if (mSmoothRollRunnable != null) {
            mSmoothRollRunnable.stop();
        }

        if (mProgressValue != y) {
            mProgressY = (1 - mProgressValue / mMaxValue) * mHeight;
            double toProgressY = (1 - y / mMaxValue) * mHeight;
            mSmoothRollRunnable = new SmoothRollRunnable(mProgressY,
                    toProgressY, duration);
            post(mSmoothRollRunnable);
        }
    }

    @SuppressLint("ClickableViewAccessibility") @Override
    public boolean onTouchEvent(MotionEvent event) {
        float mPositionY = event.getY();
        // Converts the touch height to a value: in a 400-pixel view a touch at y 100 gives (1 -
        // 0.25) * 100 = 75. Each event restarts the roll.
        double value = (1 - mPositionY / mHeight) * mMaxValue;

        smoothRollTo(value, 3000);

        return super.onTouchEvent(event);
    }

    public void setProgress(float percent) {
        // Values of 0 and 100, and anything outside that range, are ignored; percent is scaled
        // against mMaxValue.
        if (percent > 0 && percent < 100) {
            double value = percent / 100 * mMaxValue;
            smoothRollTo(value, 3000);
        }
    }

    class SmoothRollRunnable implements Runnable {
        static final int ANIMATION_DELAY = 10;

        private final double mFrom;
        private final double mTo;
        private final long mDuration;
        private final Interpolator mInterpolator;

        private boolean mContinueRunning = true;
        private long mStartTime = -1;

        public SmoothRollRunnable(double from, double to, long duration) {
            mFrom = from;
            mTo = to;
            mInterpolator = new DecelerateInterpolator();
            mDuration = duration;
        }

        @Override
        public void run() {
            /**
             * Only set mStartTime if this is the first time we're starting,
             * else actually calculate the Y delta
             */
            if (mStartTime == -1) {
                mStartTime = System.currentTimeMillis();
            } else {

                /**
                 * We do do all calculations in long to reduce software float
                 * calculations. We use 1000 as it gives us good accuracy and
                 * small rounding errors
                 */
                long normalActionDuration = mDuration;
                // A zero duration is treated as 1 ms to avoid dividing by zero.
                if (normalActionDuration == 0) {
                    normalActionDuration = 1;
                }

                // Elapsed time as thousandths of the duration, clamped to 0..1000. Example: 1500
                // ms into 3000 gives 500, and the decelerate curve maps 0.5 to 0.75, so a roll
                // from y 400 to 100 is at 400 - round(300 * 0.75) = 175.
                long normalizedTime = (1000 * (System.currentTimeMillis() - mStartTime))
                        / normalActionDuration;
                normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);

                final long deltaY = Math
                        .round((mFrom - mTo)
                                * mInterpolator.getInterpolation(normalizedTime / 1000f));
                mProgressY = mFrom - deltaY;
                // Keeps the value in step so that a later smoothRollTo starts from where the wave
                // is now.
                mProgressValue = (1 - mProgressY / mHeight) * mMaxValue;

                invalidate();
            }

            // If we're not at the target Y, keep going...
            if (mContinueRunning && mTo != mProgressY) {
                // Reposts every 10 ms until mProgressY equals mTo exactly or stop() is called.
                MTWaveProgressView.this.postDelayed(this, ANIMATION_DELAY);
            }
        }

        /**
         * Clears the run flag and removes any pending post, then returns the last y.
         */
        public double stop() {
            mContinueRunning = false;
            removeCallbacks(this);
            return mProgressY;
        }
    }
}
