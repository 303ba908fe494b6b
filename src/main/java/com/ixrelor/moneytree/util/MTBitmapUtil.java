/*
 * Decodes icon resources once and shares the pixels between callers, so each call returns a new
 * drawable over the cached bitmap.
 */
package com.ixrelor.moneytree.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.SparseArray;

import java.lang.ref.SoftReference;

/**
 * 图标资源的读取。位图只解码一次，按资源 id 以软引用缓存。
 */
public class MTBitmapUtil {
    /**
     * Soft references let the garbage collector drop cached bitmaps under memory pressure; a
     * cleared entry is decoded again on the next get.
     */
    private static final SparseArray<SoftReference<Bitmap>> sBitmaps = new SparseArray<SoftReference<Bitmap>>();

    /**
     * Synchronized because SparseArray is not thread-safe and the cache is static.
     */
    public static synchronized BitmapDrawable get(Context context, int resId) {
        SoftReference<Bitmap> ref = sBitmaps.get(resId);
        Bitmap bitmap = ref == null ? null : ref.get();
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            sBitmaps.put(resId, new SoftReference<Bitmap>(bitmap));
        }
        // A new BitmapDrawable per call gives each caller its own bounds and state, while all of
        // them share one Bitmap.
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
