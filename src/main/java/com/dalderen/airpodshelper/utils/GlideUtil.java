/*
 * Wraps Glide to show images in ImageViews. One method shows a given drawable, the other loads a
 * URL and crops the result to a circle. Both skip the memory cache and use DiskCacheStrategy.ALL.
 */
package com.dalderen.airpodshelper.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

public class GlideUtil {

    public static void setDrawableWithGlide(ImageView iv, Context context, Drawable drawable) {

        // The drawable is both placeholder and error image, so the view shows it while loading and
        // on failure.
        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .centerCrop()
                .fitCenter()
                .skipMemoryCache(true)
                .error(drawable)
                .placeholder(drawable)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(context)
                .load("")
                .apply(options)
                .into(iv);

    }


    public static void setImgCircle(ImageView iv, Context context, String url, int res) {
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop());
        requestOptions.error(res);
        requestOptions.placeholder(res);
        requestOptions.skipMemoryCache(true);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);

        // Glide.with(iv) ties the request to the view's lifecycle. res is shown while loading and
        // if the URL cannot be loaded.
        Glide.with(iv).load(url).apply(requestOptions).into(iv);
    }
}
