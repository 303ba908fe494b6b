/*
 * View helpers built around one private decode step. The two readers first try a plain bitmap
 * decode and, when the resource is not a bitmap, fall back to the resource's drawable: set
 * directly as the background, or drawn into a new bitmap.
 */
package com.ixrelor.moneytree.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.ixrelor.moneytree.MTMyActivity;

import java.io.InputStream;

/**
 * View 的辅助方法：省内存地读取资源图片、设计稿像素的字号、按压状态背景。
 */
public class MTViewTools {

	/**
	 * 以省内存的方式读取资源图片并设为 view 的背景；不是位图的资源（如 shape）直接设为背景
	 */
	@SuppressWarnings("deprecation")
	public static void readDrawabelGc(View view, int resId) {
		Context context = view.getContext();
		// decode returns null for resources BitmapFactory cannot read, such as shape XML, and that
		// null selects the drawable fallback.
		Bitmap bitmap = decode(context, resId);
		if (bitmap != null) {
			view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
		} else {
			view.setBackgroundDrawable(context.getResources().getDrawable(resId));
		}
	}

	/**
	 * 以省内存的方式读取资源图片；不是位图的资源按其自身大小画成位图
	 */
	@SuppressWarnings("deprecation")
	public static Bitmap readBitMap(Context context, int resId) {
		Bitmap bitmap = decode(context, resId);
		if (bitmap == null) {
			Drawable drawable = context.getResources().getDrawable(resId);
			// Shapes without a set size report -1, and createBitmap rejects sizes below 1, so such
			// a drawable becomes a 1x1 bitmap.
			int width = Math.max(1, drawable.getIntrinsicWidth());
			int height = Math.max(1, drawable.getIntrinsicHeight());
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			drawable.setBounds(0, 0, width, height);
			drawable.draw(new Canvas(bitmap));
		}
		return bitmap;
	}

	/**
	 * 字号按 1080 宽的设计稿像素设置
	 */
	public static void setTextPx(TextView textView, int px) {
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(px));
	}

	/**
	 * 按下时显示 pressed（为 null 则不变），其余状态显示 normal
	 */
	public static Drawable getCustomStateBgForBitmap(Drawable pressed, Drawable normal) {
		// A StateListDrawable uses the first state set that matches, so pressed has to be added
		// before the empty set, which matches every state.
		StateListDrawable drawable = new StateListDrawable();
		if (pressed != null) {
			drawable.addState(new int[] { android.R.attr.state_pressed }, pressed);
		}
		drawable.addState(new int[] {}, normal);
		return drawable;
	}

	@SuppressWarnings("deprecation")
	private static Bitmap decode(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// These deprecated options let older Android versions reclaim the pixel memory; newer
		// versions ignore them.
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			// The stream is closed in finally, so it is released even when decoding throws; an
			// exception from close is swallowed so it cannot hide the result.
			try {
				is.close();
			} catch (Exception e) {
			}
		}
	}
}
