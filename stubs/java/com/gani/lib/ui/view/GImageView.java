// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

/** An ImageView with chainable setters (lengths in dp) that loads images from URLs. */
public class GImageView extends AppCompatImageView {
    public GImageView(Context context) {
        super(context);
    }

    public GImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the image at url (cleared when url is null). */
    public GImageView imageUrl(String url) {
        if (url == null) {
            Glide.with(this).clear(this);
            setImageDrawable(null);
        } else {
            Glide.with(this).load(url).into(this);
        }
        return this;
    }

    public GImageView width(int width) {
        ViewGroup.LayoutParams params = ViewLengths.params(this);
        params.width = ViewLengths.toPx(width);
        setLayoutParams(params);
        return this;
    }

    public GImageView height(int height) {
        ViewGroup.LayoutParams params = ViewLengths.params(this);
        params.height = ViewLengths.toPx(height);
        setLayoutParams(params);
        return this;
    }

    public GImageView size(Integer width, Integer height) {
        ViewLengths.size(this, width, height);
        return this;
    }

    public GImageView margin(int left, int top, int right, int bottom) {
        ViewLengths.margin(this, left, top, right, bottom);
        return this;
    }

    public GImageView bg(@DrawableRes int drawableRes) {
        setBackgroundResource(drawableRes);
        return this;
    }

    public GImageView drawable(@DrawableRes int drawableRes) {
        setImageResource(drawableRes);
        return this;
    }
}
