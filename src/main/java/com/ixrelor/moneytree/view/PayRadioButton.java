/*
 * Builds in code a 50 dp high horizontal row for one payment choice, with no layout file. From
 * left to right it holds a fixed 40 dp column with the type icon, a body that stacks a name with a
 * logo above a line of info text, and a right column holding the choice image. The body and the
 * right column share the width left after the icon column in a 6 : 2 ratio, from a weight sum of
 * 8. The child views are public fields that callers fill with images and text. setBodyMargin and
 * setImgTypeSize change the layout after construction.
 */
package com.ixrelor.moneytree.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.util.DensityUtil;

public class PayRadioButton extends LinearLayout{
	private Context mContext;
	private LinearLayout body;
	private LinearLayout.LayoutParams bodyP;
	public ImageView mImgType;
	public ImageView mImgLable;
	public TextView mPayName;
	public TextView mPayInfo;
	public ImageView mImgChoice;
	
	public PayRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public PayRadioButton(Context context) {
		super(context);
		init(context);
	}
	@SuppressLint("NewApi")
	public PayRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	//初始化数据
	private void init(Context context) {
		mContext = context;
		
		// The row asks for full width and a 50 dp height, and the constructor sets these params on
		// itself.
		android.widget.LinearLayout.LayoutParams rootParams = new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 50));
		setLayoutParams(rootParams);
		// Only the body (6) and the right column (2) carry weight, so they split the space left
		// after the icon column. On a 360 px row with a 40 px column, that gives 240 px and 80 px.
		setWeightSum(8);
		setGravity(Gravity.CENTER_VERTICAL);
		setOrientation(LinearLayout.HORIZONTAL);
		
		//支付方式类型图片
		mImgType = new ImageView(context);
		LinearLayout.LayoutParams img1 = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 40), DensityUtil.dip2px(context, 33));
		// The size goes through DensityUtil.dip2px, but these margins are plain pixel values.
		img1.setMargins(15, 2, 15, 2);
		mImgType.setLayoutParams(img1);
		
		//将对应的支付方式设置为居中
		LinearLayout imgLinear = new LinearLayout(context);
		LinearLayout.LayoutParams imgLinearParam = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 40), LayoutParams.MATCH_PARENT);
		imgLinear.setGravity(Gravity.CENTER);
		imgLinear.setLayoutParams(imgLinearParam);
		
		imgLinear.addView(mImgType);
		addView(imgLinear);
		
		//Body部分data
		body = new LinearLayout(context);
		body.setOrientation(LinearLayout.VERTICAL);
		// A width of 0 with weight 6 means the body's width comes only from its weight share.
		// bodyP is kept in a field so setBodyMargin can change it later.
		bodyP = new LinearLayout.LayoutParams(0, DensityUtil.dip2px(context, 50), 6);
		bodyP.setMargins(0, 2, 0, 2);
		body.setLayoutParams(bodyP);
		body.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			//内嵌LINEAR
		LinearLayout body1 = new LinearLayout(context);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		body1.setLayoutParams(params1);
		body1.setOrientation(LinearLayout.HORIZONTAL);
		body1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		
		LinearLayout body2 = new LinearLayout(context);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		body2.setLayoutParams(params2);
		body2.setOrientation(LinearLayout.HORIZONTAL);
		body2.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		
			//支付方式名称
		mPayName = new TextView(context);
		LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mPayName.setLayoutParams(nameParams);
		mPayName.setGravity(Gravity.LEFT);
		body1.addView(mPayName);
		
			//支付方式产品logo
		mImgLable = new ImageView(context);
		LinearLayout.LayoutParams mImgLableParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 40), DensityUtil.dip2px(context, 25));
		// A 50 px left margin keeps the logo apart from the payment name.
		mImgLableParams.setMargins(50, 2, 0, 2);
		mImgLable.setLayoutParams(mImgLableParams);
		body1.addView(mImgLable);
		
			//支付方式描述信息
		mPayInfo = new TextView(context);
		LinearLayout.LayoutParams mPayInfoParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mPayInfo.setLayoutParams(mPayInfoParams);
		mPayInfo.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		body2.addView(mPayInfo);
		
		body.addView(body1);
		body.addView(body2);
		
		addView(body);
		
		//选择的IMG
		LinearLayout rightLinear = new LinearLayout(context);
		// A weight of 2 gives this column a quarter of the weighted space, and the choice image is
		// aligned to its right.
		LinearLayout.LayoutParams rightLinearParams = new LinearLayout.LayoutParams(0, DensityUtil.dip2px(context, 50), 2);
		rightLinear.setGravity(Gravity.CENTER | Gravity.RIGHT);
		rightLinear.setLayoutParams(rightLinearParams);
		
		addView(rightLinear);
		
		mImgChoice = new ImageView(context);
		LinearLayout.LayoutParams mImgChoiceParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 30), DensityUtil.dip2px(context, 30));
		// The right margin goes through dip2px, unlike the pixel margins used elsewhere in this
		// row.
		mImgChoiceParams.setMargins(0, 0, DensityUtil.dip2px(context, 20), 0);
		mImgChoice.setLayoutParams(mImgChoiceParams);
		rightLinear.addView(mImgChoice);
	}

	//处理body的margin
	public void setBodyMargin (int px) {
		// Only the left margin changes, and the 2 px top and bottom margins are kept. The same
		// params object is set again so the body lays itself out anew.
		bodyP.setMargins(px, 2, 0, 2);
		body.setLayoutParams(bodyP);
	}
	
	//处理图片的大小
	public void setImgTypeSize (int pxWidth, int pxHeight) {
		// Both values go through DensityUtil.dip2px before use, the same way init sizes the icon.
		// The margins repeat init's 15 and 2 px values, so replacing the params does not move the
		// icon.
		LinearLayout.LayoutParams imgParam = new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext, pxWidth), DensityUtil.dip2px(mContext, pxHeight));
		imgParam.setMargins(15, 2, 15, 2);
		mImgType.setLayoutParams(imgParam);
	}
}
