// Stand-in for Google Mobile Ads' AdSize (not served): a width and height in dp.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    /** Fluid: width of the container, height set by the ad (-3 as in the real SDK). */
    public static final AdSize FLUID = new AdSize(-3, -4);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    /** An anchored adaptive banner: the given width, a height of about a seventh of it within 50..90 dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        int height = Math.max(50, Math.min(90, Math.round(width * 0.15f)));
        return new AdSize(width, height);
    }

    @Override
    public String toString() {
        if (this == FLUID) return "fluid";
        return width + "x" + height + "_as";
    }
}
