/*
 * Sends every image load through Glide. Each request is tied to the ImageView's own context, so
 * the caller needs no separate Context.
 */
package com.ixrelor.moneytree.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片加载统一经过 Glide
 */
public class GlideProxy {

    public static void loadImgForUrl(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    public static void loadImgForRes(ImageView imageView, int resId) {
        Glide.with(imageView.getContext()).load(resId).into(imageView);
    }

    /**
     * 加载中和加载失败时显示 placeHolder
     */
    public static void loadImgForUrlPlaceHolder(ImageView imageView, String url, int placeHolder) {
        // The same drawable is used for both the placeholder and the error image, so a failed load
        // looks the same as one still in progress.
        Glide.with(imageView.getContext()).load(url).placeholder(placeHolder).error(placeHolder)
                .into(imageView);
    }
}
