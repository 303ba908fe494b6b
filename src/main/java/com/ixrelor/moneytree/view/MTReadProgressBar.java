/*
 * Draws a horizontal row of evenly spaced dots, with at most one dot highlighted. The constructor
 * fixes dot radius and spacing from the screen density and reads the colours and draw style from
 * styled attributes. onMeasure suggests a size from the dot count. setNums sets the count, and
 * setIndexCurrent picks the highlighted dot and redraws.
 */
package com.ixrelor.moneytree.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ixrelor.moneytree.R;

/**
 * 点状进度条
 */
public class MTReadProgressBar extends View {
	public static final boolean DC = false;
	
	public static final  String TAG = "ReadProgressBar";
	
	public static final int N_POINT_COUNT = 27;
	private static final int N_POINT_RADIUS = 5;
	private static final int N_SPLIT_SIZE = 26;
	
	private static final float N1_DENSITY = 1.5f;
	//设置默认颜色
	private static final int DEFAULT_HIGHLIGHT_COLOR = Color.rgb(0xff, 0xff, 0xff);
	private static final int DEFAULT_NORMAL_COLOR = Color.argb(0x7f, 0xff, 0xff,0xff);
	private int nScreenWidth;
	private int nScreenHeight;
	private int  nIndex;
	private int nNums;

	
   
    
  //点的大小按N1的密度缩放
    private final float mRaduis;
    private final float mSpliteSize;
    
	private Paint mPaint = new Paint();
	private int mHighlightColor;
	private int mNormalColor;
	
	private DrawStyle mDrawStyle;
	
	public MTReadProgressBar(Context context) {
		this(context,null);
	}
	
	public MTReadProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		
		float density = context.getResources().getDisplayMetrics().density;

		
		// The base sizes are pixels at density 1.5; at density 3.0 the radius becomes 10px and the
		// spacing 52px.
		mRaduis = N_POINT_RADIUS*density/N1_DENSITY;
		mSpliteSize = N_SPLIT_SIZE*density/N1_DENSITY;

		
         TypedArray a
                 = context.obtainStyledAttributes(attrs, R.styleable.ReadProgressBar);
         //对颜色进行赋默认值
         mHighlightColor = a.getColor( 1, DEFAULT_HIGHLIGHT_COLOR);
         mNormalColor = a.getColor( 2, DEFAULT_NORMAL_COLOR);
         // Attribute 0 selects the style and defaults to continuous; both styles draw identically.
         if (a.getBoolean(0, true)) {
        	 mDrawStyle = new ContinousDrawStyle();
         }else {
        	 mDrawStyle = new SkipDrawStyle();
         }
         // The TypedArray is recycled so it can be reused.
         a.recycle();
	}	

	
	private void drawContinousDot(Canvas canvas,float offsetX,int start,int end)
	{
		// Draws dots from start up to end minus one. Dot k is centred at offsetX + radius +
		// k*spacing, vertically at half the measured height. An empty range draws nothing.
		for(int k = start; k < end; k++)
		{
			float xPos = offsetX + mRaduis + (k * mSpliteSize);
			canvas.drawCircle(xPos, nScreenHeight / 2, mRaduis, mPaint);
		}
	}
	
	

	interface DrawStyle{
		
		void draw(Canvas canvas);
		
	}
	
	class ContinousDrawStyle implements DrawStyle {

		@Override
		public void draw(Canvas canvas) {
			float offsetX = getPaddingLeft();
            	mPaint.setAntiAlias(true);
            	// An index of -1 draws every dot in the normal colour. Otherwise the index counts
            	// from 1: with 5 dots and an index of 3, dots 0 and 1 are normal, dot 2 is
            	// highlighted, and dots 3 and 4 are normal.
            	if(nIndex==-1){
            		mPaint.setColor(mNormalColor);
					drawContinousDot(canvas, offsetX, 0, nNums); 
            	}else{
            		 
	 					mPaint.setColor(mNormalColor);
     					drawContinousDot(canvas, offsetX, 0, nIndex-1); 
     					
     					mPaint.setColor(mHighlightColor);
     					drawContinousDot(canvas, offsetX, nIndex-1, nIndex); 
     					
     					mPaint.setColor(mNormalColor);
     					drawContinousDot(canvas, offsetX, nIndex, nNums); 
				
            	}
			
		}
		
	}
	
	class SkipDrawStyle implements DrawStyle {

		@Override
		public void draw(Canvas canvas) {
			float offsetX = getPaddingLeft();
            	mPaint.setAntiAlias(true);
            	if(nIndex==-1){
            		mPaint.setColor(mNormalColor);
					drawContinousDot(canvas, offsetX, 0, nNums); 
            	}else{
            		 
	 					mPaint.setColor(mNormalColor);
     					drawContinousDot(canvas, offsetX, 0, nIndex-1); 
     					
     					mPaint.setColor(mHighlightColor);
     					drawContinousDot(canvas, offsetX, nIndex-1, nIndex); 
     					
     					mPaint.setColor(mNormalColor);
     					drawContinousDot(canvas, offsetX, nIndex, nNums); 
				
            	}
			
		}
		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
        // Nothing is drawn until onMeasure has recorded a non-zero size.
        if (nScreenWidth == 0  || nScreenHeight == 0) {
            return;
        }
		mDrawStyle.draw(canvas);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		nScreenWidth = MeasureSpec.getSize(widthMeasureSpec);
		nScreenHeight = MeasureSpec.getSize(heightMeasureSpec);
		
		float paddingLeft = getPaddingLeft();
		float paddingRight = getPaddingRight();
		
		// For example, at density 1.5 with 5 dots and no padding, the width is 26*4 + 2*5 = 114
		// and the height is 26 + 10 = 36.
		int adviceWidth =  Math.round(paddingLeft + paddingRight+mSpliteSize * (nNums - 1)  + 2* mRaduis);
		
		float paddingTop = getPaddingTop();
		float paddingBottom = getPaddingBottom();	 
		int adviceHeight = (int) (paddingTop + paddingBottom + mSpliteSize + 2 * mRaduis);
		
		
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// The suggested size is used only under AT_MOST; EXACTLY and UNSPECIFIED keep the size
		// from the spec.
		if (MeasureSpec.AT_MOST == widthMode) {
			nScreenWidth = adviceWidth;
		}
		
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (MeasureSpec.AT_MOST == heightMode) {
			nScreenHeight =  adviceHeight;
		}
		
		setMeasuredDimension(nScreenWidth, nScreenHeight);
	}
	
	public void setIndexCurrent(int index)
	{
		if (index <= -1 && index > nNums) {
			throw new IllegalArgumentException("index is not valid: " + nNums + ' ' + index);
		}
		
		nIndex = index;
		// postInvalidate lets this be called from threads other than the UI thread.
		postInvalidate();
	}
	
	public void setNums(int nums)
	{
            nNums = nums; 
            // The index resets to 0, and this neither redraws nor remeasures; a later draw or
            // layout pass shows the new count.
            nIndex = 0;
	}
	
	
}
