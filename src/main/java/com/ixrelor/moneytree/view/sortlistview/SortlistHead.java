/*
 * Builds a horizontal header row of equal-width cells from title strings. A title that starts with
 * "#" becomes a clickable cell with a hidden arrow and an integer tag. Tags count only the
 * clickable cells, starting from 0. Each cell holds its text as child 0 and, when clickable, its
 * arrow as child 1, and every other method relies on that layout. setArrowVisible shows and
 * rotates the arrow on the cell with a matching tag and hides the others. updateHead replaces the
 * text of a cell.
 */
package com.ixrelor.moneytree.view.sortlistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.util.MTBitmapUtil;

public class SortlistHead extends LinearLayout{

	LinearLayout[] mHeadLayouts;
	public SortlistHead(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SortlistHead(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SortlistHead(Context context) {
		super(context);
	}
	
	/**
	 * 
	 * @param clicklis
	 * @param gravities
	 * @param ss ：以"#"开头的标题可点击
	 */
	public void init(OnClickListener clicklis, int[] gravities, String ...ss){
		setGravity(Gravity.CENTER);
		setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams pm;
		if(null!=ss && ss.length>0){
			// When ss is null or empty, mHeadLayouts stays null. So init with at least one title
			// must run before updateHead or setArrowVisible.
			mHeadLayouts = new LinearLayout[ss.length];
			
			// With titles "Name", "#A" and "#B", the second and third cells get tags 0 and 1. Tags
			// therefore differ from array positions.
			int clickTag = 0;
			for (int i = 0; i < ss.length; i++) {
				
				mHeadLayouts[i] = new LinearLayout(getContext());
				mHeadLayouts[i].setOrientation(LinearLayout.HORIZONTAL);
				// A non-null gravities array needs one entry for each title.
				mHeadLayouts[i].setGravity(gravities==null ? Gravity.CENTER : gravities[i]);
				
				boolean showArrow;
				String textname = ss[i];
					
					
					// Only a leading "#" makes a cell clickable, and only that first "#" is
					// removed from the text.
					if(ss[i].indexOf("#") == 0){
						showArrow = true;
					}else{
						showArrow = false;
					}
					if(showArrow){
						//添加点击事件
						mHeadLayouts[i].setOnClickListener(clicklis);
						mHeadLayouts[i].setTag(clickTag);
						clickTag++;
						
						textname = textname.replaceFirst("#", "");
					}
					
					//添加標題
					TextView text = new TextView(getContext());
					text.setText(textname);
					text.setTextColor(Color.rgb(155, 166, 193)); 
					text.setGravity(Gravity.CENTER);
					text.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(48));
					pm = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					mHeadLayouts[i].addView(text,pm);
					
					if(showArrow){
						//添加箭頭
						ImageView img = new ImageView(getContext());
						img.setBackground(MTBitmapUtil.get(getContext(), R.drawable.icon_arrow_down));
						img.setVisibility(View.INVISIBLE);
						// The arrow starts invisible and sits at child 1, where setArrowVisible
						// and changeArrow look for it.
						pm = new LinearLayout.LayoutParams(MTMyActivity.GP(26), MTMyActivity.GP(45));
						mHeadLayouts[i].addView(img,pm);
					}
					
					pm = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					// Equal weights make all cells share the row width evenly.
					pm.weight = 1f;
					addView(mHeadLayouts[i],pm);
			}
		}
	}
	
	/**
	 * index is an array position, not a click tag. An index past the end is ignored.
	 */
	public void updateHead(int index,String title){
		if(index < mHeadLayouts.length){
			LinearLayout layout = mHeadLayouts[index];
			if(layout.getChildCount() > 0){
				View child = layout.getChildAt(0);
				if(child instanceof TextView){
						((TextView) child).setText(title);
				}
			}
		}
		
	}
	
	/**
	 * 设置指定View可以可见
	 * @param tag
	 */
	public void setArrowVisible(int tag,boolean bsort){
		for (int i = 0; i < mHeadLayouts.length; i++) {
			LinearLayout layout = mHeadLayouts[i];
			// Cells that have no arrow or no tag, which are the non-clickable titles, are skipped.
			if (layout.getChildCount() < 2 || (layout.getTag()==null)) {
				continue;
			}
			View img = layout.getChildAt(1);
			int t = (Integer) layout.getTag();
			if(img instanceof ImageView){
					if(tag==t){
						img.setVisibility(View.VISIBLE);
						// true keeps the drawable unrotated, and false turns it by 180 degrees.
						img.setRotation(bsort  ?  0f : 180f);
					}else{
						img.setVisibility(View.INVISIBLE);
					}
			}
		}
	}

	/**
	 * A cell without an arrow at child 1 reports true.
	 */
	public boolean isArrowVisible(LinearLayout headLayout) {
		boolean visible = true;
		LinearLayout layout = headLayout;
		if (layout.getChildCount() >= 2) {
			View img = layout.getChildAt(1);
			if (img instanceof ImageView) {
				visible = img.getVisibility() == View.VISIBLE;
			}
		}
		return visible;
	}

	/**
	 * 设置指定View的箭头
	 * 
	 * @param v
	 * @param bsort ：如果是true，箭头向下，否则箭头向上
	 */
	public void changeArrow(View v, boolean bsort) {
		// Unlike setArrowVisible, this method leaves the arrows of other cells as they are.
		if (!(v instanceof LinearLayout)) {
			return;
		}
		if (((LinearLayout) v).getChildCount() < 2) {
			return;
		}
		View img = ((LinearLayout) v).getChildAt(1);
		if (img instanceof ImageView) {
			img.setVisibility(View.VISIBLE);
			img.setRotation(bsort  ?  0f : 180f);
		}
	}
}
