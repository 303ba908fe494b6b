package com.ixrelor.moneytree.fragment.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ixrelor.moneytree.MTMyActivity;

/**
 * Time line for home layout.<br/>
 * 
 */
public class MTHomeTimeLine extends View {
    private Context mContext;

    /**
     * mWidth for the view width.
     */
    private int mWidth;

    /**
     * mHeight for the view height.
     */
    private int mHeight;

    /**
     * widthRate is [0,1].<br/>
     * 
     * The x position ratio of circle node of timeline.
     */
    private float mWidthRate = 0.4093567f;

    /**
     * heightRate is [0,1].<br/>
     * 
     * The y position ratio of circle node of timeline.
     */
    private float mHeightRate = 0.5f;

    /**
     * The text size ratio.
     */
    private float mTextRate = 0.6f;

    /**
     * The timeline type determine draw which kind of timeline type. 
     */
    private int mTimeLineType = 1;

    /**
     * The timeline has three type, (FIRST,NORMAL,LAST).
     */
    public static final int FIRST = 0;
    public static final int NORMAL = 1;
    public static final int LAST = 2;

    private int mRealSize = 10;

    private int mRealOtherSize = 10;

    private String mText = "";

    /**
     * The paint for draw.
     */
    private Paint mPaint;

    /**
     * the app theme
     */
    private int mAppTheme = 0;
    
    /**
     * Vertical timeline segment for one row. The x position and the node's y position are
     * fractions of the view size.
     */
    private Boolean useContent1 = false;

    public MTHomeTimeLine(Context context) {
        super(context);
        
        init(context);
    }

    /**
     * Construct a MTHomeTimeLine of the specified class with the specified
     * style information.
     * 
     * @param context
     *            the Context the view is running in, through which it can
     *            access the current theme, resources, etc
     * @param widthRate
     *            [0,1] The x position ratio of circle node of timeline
     * @param heightRate
     *            [0,1] The y position ratio of circle node of timeline
     * @param timeLineType
     *            Three types can be choose. For(FIRST,NORMAL,LAST)
     */
    public MTHomeTimeLine(Context context, float widthRate, float heightRate,
            int timeLineType) {
        super(context);

        mWidthRate = widthRate;
        mHeightRate = heightRate;
        mTimeLineType = timeLineType;

        init(context);
    }

    public MTHomeTimeLine(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    @SuppressLint("NewApi")
    public MTHomeTimeLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        
        init(context);
    }
    
    /**
     * initial data.
     * @param context the app context
     */
    private void init(Context context) {
    	mContext = context;
    	
        mPaint = new Paint();
        mPaint.setStrokeWidth(MTMyActivity.GP(3));
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        // Size is only updated for a non-empty layout, so a zero-size pass keeps the last real
        // width and height.
        if (right > left && bottom > top) {
            mWidth = right - left;
            mHeight = bottom - top;
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draw time line
        float startX = mWidthRate * mWidth;
        float startY = mHeightRate * mHeight;
        float stopX = startX;
        float stopY = startY;

        // The cases use the literal values of FIRST, NORMAL and LAST. FIRST runs from the node
        // down to the bottom, NORMAL spans the full height, and LAST runs from the top down to the
        // node. For example, with a 200×100 view and the default ratios, x ≈ 81.9 and the node
        // sits at y = 50.
        switch (mTimeLineType) {
        // First one.
        case 0:
            startX = mWidthRate * mWidth;
            startY = mHeightRate * mHeight;
            
            stopX = startX;
            stopY = mHeight;
            break;

        // Normal one.
        case 1:
            startX = mWidthRate * mWidth;
            startY = 0;
            
            stopX = startX;
            stopY = mHeight;
            break;

        // Last one.
        case 2:
            startX = mWidthRate * mWidth;
            startY = 0;
            
            stopX = startX;
            stopY = mHeightRate * mHeight;
            break;
            
        // Any unknown type is drawn like NORMAL.
        default:
            startX = mWidthRate * mWidth;
            startY = 0;
            
            stopX = startX;
            stopY = mHeight;
            break;
        }

        // Themes 0 and 1 share one line color and themes 2 and 3 share the other. Any other value
        // falls back to the first color.
        switch(mAppTheme){
        case 0:
        	mPaint.setColor(Color.parseColor("#ebedf3"));
        	break;
        case 1:
        	mPaint.setColor(Color.parseColor("#ebedf3"));
        	break;
        case 2:
        	mPaint.setColor(Color.parseColor("#555555"));
			break;
        case 3:
        	mPaint.setColor(Color.parseColor("#555555"));
        	break;
        default:
        	mPaint.setColor(Color.parseColor("#ebedf3"));
        }
        
        canvas.drawLine(startX, startY, stopX, stopY, mPaint);

        super.onDraw(canvas);
    }

    /**
     * invalidate() forces onDraw to run again, so the new theme color takes effect at once.
     */
    public void setmAppTheme(int mAppTheme) {
		this.mAppTheme = mAppTheme;
		invalidate();
	}
    
}
