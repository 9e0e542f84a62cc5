/*
 * Wraps Glide so image views are filled from URLs or resource ids, with one shared default picture
 * shown while loading and on error. The FragmentActivity overload ties the request to that
 * activity's lifecycle, while the Context overloads use whatever context is passed.
 * loadCircleImage instead decodes to a bitmap, center-crops it and paints it as a circular
 * drawable, using the caller's image only as the placeholder.
 */
package com.fennefen.manager.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.fennefen.manager.R;

public class ImageLoader {

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.default_pic)
                .error(R.mipmap.default_pic)
                .into(imageView);
    }

    public static void loadResImage(Context context, int resource, ImageView imageView) {
        Glide.with(context)
                .load(resource)
                .placeholder(R.mipmap.default_pic)
                .error(R.mipmap.default_pic)
                .into(imageView);
    }

    public static void loadImage(FragmentActivity activity, String url, ImageView imageView) {
        Glide.with(activity)
                .load(url)
                .placeholder(R.mipmap.default_pic)
                .error(R.mipmap.default_pic)
                .into(imageView);
    }

    /**
     * Applies the given transformation to the bitmap, on top of the shared placeholder and error
     * image.
     */
    public static void loadImageWithTransform(Context context, String url, RoundedCornersTransformation transformation, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.default_pic)
                .error(R.mipmap.default_pic)
                .bitmapTransform(transformation)
                .into(imageView);
    }

    public static void loadCircleImage(Context context, String url, ImageView imageView, int defaultImage) {
        Glide.with(context).load(url).asBitmap().centerCrop().placeholder(defaultImage).into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                // Overriding setResource replaces Glide's plain bitmap display with a circular
                // RoundedBitmapDrawable built from the same bitmap.
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                imageView.setImageDrawable(circularBitmapDrawable);
            }
        });
    }

}
