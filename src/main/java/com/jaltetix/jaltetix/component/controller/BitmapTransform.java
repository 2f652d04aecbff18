package com.jaltetix.jaltetix.component.controller;

import android.graphics.Bitmap;
import android.util.TypedValue;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.jaltetix.jaltetix.app.view.TaRichActivity;

/**
 * The bitmap transformation of the cropped image loaders: the image is centre-cropped to the
 * requested size, then its corners are rounded by cornerRadius dp. A radius of 0 or less leaves the
 * corners square.
 */
public class BitmapTransform {

    public static Transformation<Bitmap> create(TaRichActivity activity, int cornerRadius) {
        if (cornerRadius <= 0) {
            return new CenterCrop();
        }
        int radiusPx = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cornerRadius,
                activity.getResources().getDisplayMetrics()));
        return new MultiTransformation<>(new CenterCrop(), new RoundedCorners(Math.max(radiusPx, 1)));
    }
}
