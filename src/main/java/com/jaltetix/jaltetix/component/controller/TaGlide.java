/*
 * Each public loader first checks activityDestroyed. It then builds a request with
 * Glide.with(activity), so the load follows that activity's lifecycle. RequestOptions choose
 * scaling, target size and caching, and the request goes to the view at IMMEDIATE priority.
 * imageUrl, croppedImageUrl, centerImageUrl, portraitCroppedImageUrl and backgroundDrawable keep
 * the fetched source data in Glide's disk cache and use the memory cache; the other loaders leave
 * caching at Glide's defaults. The five circular loaders differ only in the pixel size passed to
 * circular.
 */
package com.jaltetix.jaltetix.component.controller;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gani.lib.ui.style.Length;
import com.jaltetix.jaltetix.app.TaUiColor;
import com.jaltetix.jaltetix.app.view.TaImageView;
import com.jaltetix.jaltetix.app.view.TaRichActivity;

/**
 * Loads images by URL into a TaImageView through Glide, one method per way the app shows an image
 * (the same set TaGlideFallback offers for Drawables). Each method returns without loading when the
 * activity is gone or null.
 */
public class TaGlide {

    /** Prefix of the images bundled in the app's assets. */
    private static final String ASSET_PREFIX = "file:///android_asset/";

    /**
     * fitCenter scales the whole image to fit inside the view, keeping its aspect ratio, so
     * nothing is cropped.
     */
    public static void imageUrl(TaRichActivity activity, String url, final TaImageView imageView) {
        if (activityDestroyed(activity)) {
            return;
        }
        Glide.with(activity)
                .load(url)
                .apply(new RequestOptions()
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .fitCenter()
                        .priority(Priority.IMMEDIATE))
                .into(imageView);
    }

    /**
     * path is relative to the app's assets, e.g. "images/logo.png".
     */
    public static void localImage(TaRichActivity activity, String path, final TaImageView imageView) {
        if (activityDestroyed(activity)) {
            return;
        }
        Glide.with(activity)
                .load(ASSET_PREFIX + path)
                .apply(new RequestOptions()
                        .fitCenter()
                        .priority(Priority.IMMEDIATE))
                .into(imageView);
    }

    /**
     * With a 1080 px window the height is 1080 × 0.5625 = 607.5, truncated to 607, so the image is
     * decoded at 1080×607. A radius of -2 makes BitmapTransform return a plain CenterCrop, so the
     * corners stay square.
     */
    public static void croppedImageUrl(TaRichActivity activity, String url, final TaImageView imageView) {
        if (activityDestroyed(activity)) {
            return;
        }
        // A 16:9 box as wide as the window.
        int height = Double.valueOf(Length.windowWidthPx() * 0.5625).intValue();
        Glide.with(activity)
                .load(url)
                .apply(new RequestOptions()
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .transforms(BitmapTransform.create(activity, -2))
                        .override(Length.windowWidthPx(), height)
                        .priority(Priority.IMMEDIATE))
                .into(imageView);
    }

    public static void multiImageTile(TaRichActivity activity, String url, final TaImageView imageView) {
        // Unlike the other loaders, this one also skips an activity that is finishing but not yet
        // destroyed.
        if (activityDestroyed(activity) || activity.isFinishing()) {
            return;
        }
        Glide.with(activity)
                .load(url)
                .apply(new RequestOptions()
                        .centerCrop()
                        .priority(Priority.IMMEDIATE))
                .into(imageView);
    }

    /**
     * Same crop as croppedImageUrl but without override, so Glide sizes the centre crop to the
     * view's own measured size.
     */
    public static void centerImageUrl(TaRichActivity activity, String url, final TaImageView imageView) {
        if (activityDestroyed(activity)) {
            return;
        }
        Glide.with(activity)
                .load(url)
                .apply(new RequestOptions()
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .transforms(BitmapTransform.create(activity, -2))
                        .priority(Priority.IMMEDIATE))
                .into(imageView);
    }

    /**
     * For a 1080 px window, 1080 × 1.125 = 1215, so the portrait box is 1080×1215 px; the -2
     * radius again gives square corners.
     */
    public static void portraitCroppedImageUrl(TaRichActivity activity, String url, final TaImageView imageView) {
        if (activityDestroyed(activity)) {
            return;
        }
        // As wide as the window, 9/8 of that tall.
        int height = Double.valueOf(Length.windowWidthPx() * 1.125).intValue();
        Glide.with(activity)
                .load(url)
                .apply(new RequestOptions()
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .transforms(BitmapTransform.create(activity, -2))
                        .override(Length.windowWidthPx(), height)
                        .priority(Priority.IMMEDIATE))
                .into(imageView);
    }

    /**
     * The size passed to circular is in pixels, not dp, so these circles are decoded at the same
     * pixel size on every screen density.
     */
    public static void circularIconImageUrl(TaRichActivity activity, String url, final TaImageView imageView) {
        circular(activity, url, imageView, 175);
    }

    public static void smallCircularIconImageUrl(TaRichActivity activity, String url, final TaImageView imageView) {
        circular(activity, url, imageView, 100);
    }

    public static void circularLogoImageUrl(TaRichActivity activity, String url, final TaImageView imageView) {
        circular(activity, url, imageView, 250);
    }

    public static void buttonScrollerImageUrl(TaRichActivity activity, String url, final TaImageView imageView) {
        circular(activity, url, imageView, 150);
    }

    public static void profileImageUrl(TaRichActivity activity, String url, final TaImageView imageView) {
        circular(activity, url, imageView, 390);
    }

    /**
     * These 190 px are not scaled by density; fitCenter keeps the aspect, so a 400×200 image comes
     * out 190×95.
     */
    public static void squareIconImageUrl(TaRichActivity activity, String url, final TaImageView imageView) {
        if (activityDestroyed(activity)) {
            return;
        }
        // The whole image inside 190x190px, without cropping.
        Glide.with(activity)
                .load(url)
                .apply(new RequestOptions()
                        .override(190, 190)
                        .fitCenter()
                        .priority(Priority.IMMEDIATE))
                .into(imageView);
    }

    /**
     * The corner radius of 25 is raw pixels, unlike BitmapTransform, which converts dp. Cropping
     * runs before rounding, so the rounded corners belong to the cropped tile.
     */
    public static void tileImageUrl(TaRichActivity activity, String url, final TaImageView imageView) {
        if (activityDestroyed(activity)) {
            return;
        }
        Glide.with(activity)
                .load(url)
                .apply(new RequestOptions()
                        .transform(new CenterCrop(), new RoundedCorners(25))
                        .priority(Priority.IMMEDIATE))
                .into(imageView);
    }

    /**
     * Loads the image as the background of view. When it can't be loaded, or is cleared, the view
     * shows backgroundColor (when given) instead.
     */
    public static void backgroundDrawable(TaRichActivity activity, String url, final View view, @Nullable final String backgroundColor) {
        if (activityDestroyed(activity)) {
            return;
        }
        // A CustomViewTarget is used because view may be any View rather than an ImageView, and
        // the image goes to its background; centerCrop is sized to the view's dimensions.
        Glide.with(activity)
                .load(url)
                .apply(new RequestOptions()
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .centerCrop()
                        .priority(Priority.IMMEDIATE))
                .into(new CustomViewTarget<View, Drawable>(view) {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        view.setBackground(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        showColor();
                    }

                    // Glide clears the resource when the request is cleared or the view is reused.
                    // The view must then stop showing the drawable, since Glide may recycle its
                    // bitmap.
                    @Override
                    protected void onResourceCleared(@Nullable Drawable placeholder) {
                        showColor();
                    }

                    // A colour string goes through TaUiColor.color; with no colour the background
                    // is removed entirely.
                    private void showColor() {
                        if (backgroundColor != null) {
                            view.setBackgroundColor(TaUiColor.color(backgroundColor));
                        } else {
                            view.setBackground(null);
                        }
                    }
                });
    }

    /**
     * Centre-cropped to a circle of size x size px.
     */
    private static void circular(TaRichActivity activity, String url, TaImageView imageView, int size) {
        // The image ends up as a circle whose diameter is size pixels; profileImageUrl, for
        // example, gives a 390 px circle.
        if (activityDestroyed(activity)) {
            return;
        }
        Glide.with(activity)
                .load(url)
                .apply(new RequestOptions()
                        .centerCrop()
                        .circleCrop()
                        .override(size, size)
                        .priority(Priority.IMMEDIATE))
                .into(imageView);
    }

    /**
     * A null activity counts as destroyed, so Glide.with is never given null.
     */
    private static boolean activityDestroyed(TaRichActivity activity) {
        // Only a non-null activity is asked isDestroyed; an activity that is merely finishing
        // still passes here.
        if (activity != null)
            return activity.isDestroyed();
        return true;
    }
}
