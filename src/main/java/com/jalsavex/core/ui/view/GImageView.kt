package com.jalsavex.core.ui.view

import android.content.Context
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.Glide

/**
 * An ImageView configured by chaining. Sizes are in dp; -1 means match parent and -2 wrap
 * content.
 */
class GImageView(context: Context) : AppCompatImageView(context) {

    fun width(dp: Int): GImageView {
        params().width = px(dp)
        requestLayout()
        return this
    }

    fun height(dp: Int): GImageView {
        params().height = px(dp)
        requestLayout()
        return this
    }

    fun centerCrop(): GImageView {
        scaleType = ScaleType.CENTER_CROP
        return this
    }

    /**
     * Loads the image at url in the background and shows it when it arrives; a later call
     * replaces a load still in progress.
     */
    fun source(url: String): GImageView {
        Glide.with(this).load(url).into(this)
        return this
    }

    private fun params(): ViewGroup.LayoutParams =
        layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .also { layoutParams = it }

    private fun px(dp: Int): Int = if (dp < 0) dp else (dp * resources.displayMetrics.density + 0.5f).toInt()
}
