// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.gani.lib.ui.style.Length;

/** Layout-parameter helpers shared by the fluent views. Sizes are in dp; negative values are MATCH_PARENT / WRAP_CONTENT. */
public final class ViewLengths {
    private ViewLengths() {
    }

    public static int toPx(int dp) {
        return dp < 0 ? dp : Length.dpToPx(dp);
    }

    /** The view's layout params, created as LinearLayout params (wrap/wrap) when it has none. */
    public static ViewGroup.LayoutParams params(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return params;
    }

    /** Sets width and/or height in dp; a null leaves that side unchanged. */
    public static void size(View view, Integer widthDp, Integer heightDp) {
        ViewGroup.LayoutParams params = params(view);
        if (widthDp != null) {
            params.width = toPx(widthDp);
        }
        if (heightDp != null) {
            params.height = toPx(heightDp);
        }
        view.setLayoutParams(params);
    }

    public static void padding(View view, int left, int top, int right, int bottom) {
        view.setPadding(toPx(left), toPx(top), toPx(right), toPx(bottom));
    }

    public static void margin(View view, int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams params = params(view);
        ViewGroup.MarginLayoutParams margins;
        if (params instanceof ViewGroup.MarginLayoutParams) {
            margins = (ViewGroup.MarginLayoutParams) params;
        } else {
            margins = new LinearLayout.LayoutParams(params);
        }
        margins.setMargins(toPx(left), toPx(top), toPx(right), toPx(bottom));
        view.setLayoutParams(margins);
    }
}
