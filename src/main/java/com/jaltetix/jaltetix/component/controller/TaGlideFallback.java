/*
 * Loads an already-built Drawable into a TaImageView through Glide, with one static method per
 * display style: fitted, centre-cropped, circle-cropped at fixed pixel sizes, rounded tiles, and
 * full-width crops whose height comes from the window width. Every method follows the same order.
 * It returns if the activity is null or destroyed, returns if the drawable is null, and only then
 * starts a Glide request bound to the activity at IMMEDIATE priority and sets it into the view.
 * activityDestroyed is the shared guard, and nothing is kept between calls.
 */
package com.jaltetix.jaltetix.component.controller;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.gani.lib.ui.style.Length;
import com.jaltetix.jaltetix.app.view.TaImageView;
import com.jaltetix.jaltetix.app.view.TaRichActivity;

public class TaGlideFallback {

    /**
     * Fits the drawable inside the view without cropping, and the memory cache stays enabled.
     */
    public static void imageUrl(TaRichActivity activity, Drawable drawable, final TaImageView imageView) {
        if (activityDestroyed(activity)) {
            return;
        }
        if (drawable == null) {
            return;
        }
        Glide.with(activity)
                .asDrawable()
                .load(drawable)
                .apply(new RequestOptions()
                        .skipMemoryCache(false)
                        .fitCenter()
                        .priority(Priority.IMMEDIATE))
               .into(imageView);

    }
    public static void multiImageTile(TaRichActivity activity, Drawable drawable, final TaImageView imageView) {
        // Also gives up while the activity is finishing. The short-circuit || runs the null check
        // inside activityDestroyed first, so isFinishing is never called on a null activity.
        if(activityDestroyed(activity)||activity.isFinishing()) {
            return;
        }
        if (drawable == null) {
            return;
        }

        Glide.with(activity)
                .asDrawable()
                .load(drawable)
                .apply(new RequestOptions()
                        .centerCrop()
                        .priority(Priority.IMMEDIATE))
                .into(imageView);

    }
    public static void croppedImageUrl(TaRichActivity activity, Drawable drawable, final TaImageView imageView) {
        if (activityDestroyed(activity)) {
            return;
        }
        if (drawable == null) {
            return;
        }

        // Height is 9/16 of the window width, truncated by intValue: a 1080-pixel-wide window
        // gives 1080 * 0.5625 = 607.5, so the image is requested at 1080 x 607. This load bypasses
        // the memory cache.
        int height = Double.valueOf(Length.windowWidthPx() * 0.5625).intValue();
        Glide.with(activity)
                .asDrawable()
                .load(drawable)
                .apply(new RequestOptions()
                        .skipMemoryCache(true)
                        .transforms(BitmapTransform.create(activity,-2))
                        .override(Length.windowWidthPx(), height)
                        .priority(Priority.IMMEDIATE))
               .into(imageView);

    }


    public static void centerImageUrl(TaRichActivity activity, Drawable drawable,  final TaImageView imageView) {
        if (activityDestroyed(activity)) {
            return;
        }
        if (drawable == null) {
            return;
        }

        // No target size is forced here, unlike croppedImageUrl. DiskCacheStrategy.DATA keeps the
        // source data on disk rather than the transformed result.
        Glide.with(activity)
                .asDrawable()
                .load(drawable)
                .apply(new RequestOptions()
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .transforms(BitmapTransform.create(activity,-2))
                        .priority(Priority.IMMEDIATE))
                .into(imageView);

    }


    public static void portraitCroppedImageUrl(TaRichActivity activity, Drawable drawable, final TaImageView imageView) {
        if (activityDestroyed(activity)) {
            return;
        }
        if (drawable == null) {
            return;
        }

        // Portrait variant: height is 1.125 times the width, so a 1080-pixel window gives 1215 and
        // the image is requested at 1080 x 1215.
        int height = Double.valueOf(Length.windowWidthPx() * 1.125).intValue();
        Glide.with(activity)
                .asDrawable()
                .load(drawable)
                .apply(new RequestOptions()
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .transforms(BitmapTransform.create(activity,-2))
                        .override(Length.windowWidthPx(), height)
                        .priority(Priority.IMMEDIATE))
                .into  (imageView);

    }

    public static void circularIconImageUrl(TaRichActivity activity, Drawable drawable, final TaImageView imageView) {
        if (activityDestroyed(activity)) {
            return;
        }
        if (drawable == null) {
            return;
        }

        // Produces a circular image at a fixed 175 x 175 pixels. buttonScrollerImageUrl and
        // profileImageUrl use the same options at 150 and 390.
        Glide.with(activity)
                .asDrawable()
                .load(drawable)
                .apply(new RequestOptions()
                        .centerCrop()
                        .circleCrop()
                        .override(175, 175)
                        .priority(Priority.IMMEDIATE))
                .into(imageView);

    }


    public static void buttonScrollerImageUrl(TaRichActivity activity, Drawable drawable, final TaImageView imageView) {
        if (activityDestroyed(activity)) {
            return;
        }
        if (drawable == null) {
            return;
        }

        Glide.with(activity)
                .asDrawable()
                .load(drawable)
                .apply(new RequestOptions()
                        .centerCrop()

                        .circleCrop()
                        .override(150, 150)
                        .priority(Priority.IMMEDIATE))
                .into(imageView);

    }




    public static void squareIconImageUrl(TaRichActivity activity, Drawable drawable,final TaImageView imageView) {
        if (activityDestroyed(activity)) {
            return;
        }
        if (drawable == null) {
            return;
        }

        // Scales into a fixed 190 x 190 pixel box with fitCenter, so the image keeps its
        // proportions and is not cropped.
        Glide.with(activity)
                .asDrawable()
                .load(drawable)
                .apply(new RequestOptions()

                        .override(190, 190)
                        .fitCenter()
                        .priority(Priority.IMMEDIATE))
                .into(imageView);

    }



    public static void profileImageUrl(TaRichActivity activity,  Drawable drawable, final TaImageView imageView) {
        if (activityDestroyed(activity)) {
            return;
        }
        if (drawable == null) {
            return;
        }
        Glide.with(activity)
                .asDrawable()
                .load(drawable)
                .apply(new RequestOptions()
                        .centerCrop()
                        .circleCrop()
                        .override(390, 390)
                        .priority(Priority.IMMEDIATE))
                .into(imageView);

    }


    public static void tileImageUrl(TaRichActivity activity, Drawable drawable, final TaImageView imageView) {
        if(activityDestroyed(activity)){
            return;
        }
        if (drawable == null) {
            return;
        }

        // The two transformations run in order: the image is centre-cropped to the target size
        // first, then its corners are rounded with a 25-pixel radius.
        Glide.with(activity)
                .asDrawable()
                .load(drawable)
                .apply(new RequestOptions()
                        .transform(new CenterCrop(), new RoundedCorners(25))
                        .priority(Priority.IMMEDIATE))
                 .into (imageView);

    }

    /**
     * Treats a null activity as destroyed, so every loader returns without doing anything instead
     * of passing null to Glide.
     */
    private static boolean activityDestroyed(TaRichActivity activity) {
        if (activity != null)
            return activity.isDestroyed();
        return true;
    }







}
