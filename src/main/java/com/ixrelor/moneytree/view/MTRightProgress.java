package com.ixrelor.moneytree.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixrelor.moneytree.R;

/**
 *  右端对齐的进度条，进度条的图片背景由传入的drawable设置。
 * 
 */
public class MTRightProgress extends RelativeLayout
{
	/**
	 * 主标签
	 */
	public final String TAG = "MTRightProgress";
	private Drawable mBackGround;//进度条整个背景
	private Drawable mProgressBackground;//进度条内部进行的图片背景
	private ImageView mImageView = null;//进度条内部的图片
	private Handler mHandler;//用来更新控件的Handler
	private LayoutParams mLayoutParams;//用来设置控件的参数的对象
	private final int MARGIN_LEFT = 2;//内部图片与外框的边距
	private final int MARGIN_RIGHT = 2;
	private final int MARGIN_TOP = 2;
	private final int MARGIN_BOTTOM = 2;
	private int mMax = 100;										
	private int mProgress = 90;
	private int mWidth = -1;
	/**
	 * Posted to mHandler, so run() executes on the main looper; this class never starts it as a
	 * thread. Each run rebuilds the bar from the current mProgress.
	 */
	private Thread mThread = new Thread(new Runnable(){
		@Override
		public void run()
		{
			reflashPorcess(mProgress);
		}
	});
	public MTRightProgress(Context context)
	{
		super(context);
		init();
	}
	
	public MTRightProgress(Context context,AttributeSet attributeSet)
	{
		super(context,attributeSet);
		init();
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		// The width is taken again whenever the layout width changes, and the fill is posted then.
		if(mWidth != r-l){
			mWidth = r-l;
			mHandler.post(mThread);
		}
	}
	
	/**
	 * 用来设置页面控件初始化
	 */
	private void init()
	{
		mBackGround = getResources().getDrawable(R.drawable.processbar_out_bg);
        mProgressBackground = getResources().getDrawable(R.drawable.processbar_in_bg);
		setBackgroundDrawable(mBackGround);
		mHandler = new Handler(getContext().getMainLooper());
		mLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Right alignment makes the fill start at the right edge of the frame.
		mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mLayoutParams.setMargins(MARGIN_LEFT, MARGIN_TOP, MARGIN_RIGHT, MARGIN_BOTTOM);
	}
	
	/**
	 * 可以动态的来改变进度条的颜色，只需要传入不同的Drawable对象即可
	 * @param background 进度条的整个背景框图片
	 * @param progressBackground 进度条的背景，当然xml文件也可以获取Drawable对象
	 */
	public void changeBackground(Drawable background,Drawable progressBackground)
	{
		this.mBackGround = background;
		this.mProgressBackground = progressBackground;
		setBackgroundDrawable(mBackGround);
		if(mImageView != null)
		{
			mImageView.setBackgroundDrawable(mProgressBackground);
		}
	}
	
	/**
	 * 这个方法主要是更新控件
	 * @param process
	 * @param max
	 */
	public void setProgress(int process,int max)
	{
		this.mMax = max;
		// Progress above max is ignored, but the new max is kept anyway.
		if(process<=mMax )
		{
			this.mProgress = process;
			mHandler.post(mThread);
		}
	}
	
	/**
	 * 设置进度条的最大值
	 * @param max
	 */
	public void setMax(int max)
	{
		this.mMax = max;
	}
	
	/**
	 * 获取进度条的最大百分比
	 * @return 获取进度条的最大百分比
	 */
	public int getMax()
	{
		return this.mMax;
	}
	
	/**
	 * 用来设置进度的值
	 * @param process 传入的进度的值
	 */
	public void setProgress(int process)
	{
		if(process<=mMax )
		{
			this.mProgress = process;
			mHandler.post(mThread);
		}
	}
	
	/**
	 * 获取当前的进度的值
	 * @return 当前的进度的值
	 */
	public int getProgress()
	{
		return this.mProgress;
	}
	
	/**
	 * 获取当前进度条进行的长度
	 * @return 当前进度条进行的长度
	 */
	private int getCountLength()
	{
		// Integer math, multiplied before dividing. Width 300, progress 90, max 100 gives 270. A
		// max of 0 gives an empty fill.
		if(mMax == 0)
		{
			return 0;
		}
		return (int)((long)mWidth*mProgress/mMax);
	}
	
	/**
	 * 用来重新更新进度条进行的长度
	 * @param process
	 */
	private void reflashPorcess(int process)
	{
		// The image view is replaced on every refresh. The shared layout params get the new width
		// before the view is added.
		if(mImageView != null)
		{
			removeView(mImageView);
		}
		mImageView = null;
		mImageView = new ImageView(getContext());	
		mImageView.setAdjustViewBounds(true);
		mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		mImageView.setBackgroundDrawable(mProgressBackground);
		mLayoutParams.width = getCountLength();
		addView(mImageView,mLayoutParams);
	}
}
