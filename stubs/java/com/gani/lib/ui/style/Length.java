// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.ui.style;

import android.util.DisplayMetrics;

import com.gani.lib.ui.Ui;

/** Conversions between dp and px, and the window size in both. */
public final class Length {
    private Length() {
    }

    private static DisplayMetrics metrics() {
        return Ui.context().getResources().getDisplayMetrics();
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * metrics().density);
    }

    public static int pxToDp(int px) {
        return Math.round(px / metrics().density);
    }

    public static int windowWidthPx() {
        return metrics().widthPixels;
    }

    public static int windowHeightPx() {
        return metrics().heightPixels;
    }

    public static int windowWidth() {
        return pxToDp(windowWidthPx());
    }

    public static int windowHeight() {
        return pxToDp(windowHeightPx());
    }
}
