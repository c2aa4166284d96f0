/*
 * Glide helpers that load a url into an ImageView at a fixed size, using the background colour as
 * both placeholder and error image. All three use low priority, cache the source data on disk and
 * skip the memory cache. They differ in whether the request is tied to a context or a fragment,
 * and in an optional CircleCropTransformation.
 */
package com.valdaro.shop.app.pageMain.util;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valdaro.shop.app.R;
import com.valdaro.shop.app.module.CircleCropTransformation;

public class ImageLoader {

    public static void loadImage(Context context, String url, ImageView imgView, int width, int height) {
        Glide.with(context)
                .load(url == null ? "" : url)
                .placeholder(R.color.bg_main_color)
                .error(R.color.bg_main_color)
                .priority(Priority.LOW)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .override(width, height)
                .skipMemoryCache(true)
                .into(imgView);
    }

    /**
     * Adds a CircleCropTransformation built from borderWidth and the white colour resource.
     */
    public static void loadBorderedImage(Context context, String url, ImageView imgView, int width, int height, int borderWidth) {
        Glide.with(context)
                .load(url == null ? "" : url)
                .placeholder(R.color.bg_main_color)
                .error(R.color.bg_main_color)
                .priority(Priority.LOW)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .override(width, height)
                .transform(new CircleCropTransformation(context, borderWidth, context.getResources().getColor(R.color.white)))
                .skipMemoryCache(true)
                .into(imgView);
    }

    public static void loadImageFromFragment(Fragment fragment, String url, ImageView imgView, int width, int height) {
        // Glide.with(fragment) ties the request to the fragment's lifecycle, so it pauses and is
        // cleared along with it.
        Glide.with(fragment)
                .load(url == null ? "" : url)
                .placeholder(R.color.bg_main_color)
                .error(R.color.bg_main_color)
                .priority(Priority.LOW)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .override(width, height)
                .skipMemoryCache(true)
                .into(imgView);
    }
}
