/*
 * Adds Glide loading and sizing helpers to ImageView. All three loaders wrap the URL in
 * UnsafeGlideUrl, keep the memory cache, store only the source data on disk, load at immediate
 * priority and skip animation. They differ only in the transform they apply.
 */
package com.jaltetix.jaltetix.component

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.gani.lib.ui.style.Length

fun ImageView.setImageURL(url: String, roundingRadius: Int) {
    Glide.with(context)
        .load(UnsafeGlideUrl(url))
        .skipMemoryCache(false)
        .diskCacheStrategy(DiskCacheStrategy.DATA)
        .priority(Priority.IMMEDIATE)
        .dontAnimate()
        .transform(
            CenterCrop(),
            RoundedCorners(roundingRadius)
        )
        .into(this)
}

fun ImageView.setImageURL(url: String) {
    Glide.with(context)
        .load(UnsafeGlideUrl(url))
        .skipMemoryCache(false)
        .diskCacheStrategy(DiskCacheStrategy.DATA)
        .priority(Priority.IMMEDIATE)
        .dontAnimate()
        .into(this)
}

fun ImageView.setImageURL(url: String, transformation: Transformation<Bitmap>) {
    Glide.with(context)
        .load(UnsafeGlideUrl(url))
        .skipMemoryCache(false)
        .diskCacheStrategy(DiskCacheStrategy.DATA)
        .priority(Priority.IMMEDIATE)
        .dontAnimate()
        .transform(transformation)
        .into(this)
}


/**
 * Length.dpToPx converts the dp sizes to pixels; when the view has no layoutParams yet, nothing
 * changes.
 */
fun ImageView.sizeDP(width: Int, height: Int) {
    this.layoutParams?.width = Length.dpToPx(width)
    this.layoutParams?.height = Length.dpToPx(height)
}

/**
 * Values are written as given, without conversion, and are skipped when layoutParams is null.
 */
fun ImageView.sizePX(width: Int, height: Int) {
    this.layoutParams?.width = width
    this.layoutParams?.height = height
}
