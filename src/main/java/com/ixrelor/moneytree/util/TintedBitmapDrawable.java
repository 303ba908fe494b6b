/*
 * Draws a resource image in a single tint colour. The static decode step always yields a bitmap
 * for the superclass; the constructor then applies a colour filter and the tint's alpha.
 */
package com.ixrelor.moneytree.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 单色图标：资源图片按 tint 颜色着色（保留原图的透明度）。
 */
public class TintedBitmapDrawable extends BitmapDrawable {

    public TintedBitmapDrawable(Resources res, int resId, int tint) {
        // decode is static because it runs as an argument to super, before this object is
        // initialised.
        super(res, decode(res, resId));
        // SRC_IN keeps each pixel's own alpha and replaces its colour with the tint, so
        // transparent areas stay transparent.
        setColorFilter(new PorterDuffColorFilter(tint, PorterDuff.Mode.SRC_IN));
        // The tint's alpha fades the whole icon: for a tint of 0x80FF0000, Color.alpha gives 128,
        // about half opacity.
        setAlpha(Color.alpha(tint));
    }

    /**
     * A resource that is not a bitmap (a shape) is drawn into one at its own size.
     */
    private static Bitmap decode(Resources res, int resId) {
        // decodeResource returns null for XML drawables such as shapes, which sends them to the
        // drawing fallback below.
        Bitmap bitmap = BitmapFactory.decodeResource(res, resId);
        if (bitmap == null) {
            Drawable drawable = res.getDrawable(resId);
            // A drawable without a set size reports -1; the minimum of 1 keeps createBitmap from
            // being given a zero or negative size.
            int width = Math.max(1, drawable.getIntrinsicWidth());
            int height = Math.max(1, drawable.getIntrinsicHeight());
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        return bitmap;
    }
}
