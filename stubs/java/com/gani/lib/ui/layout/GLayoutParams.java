// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.ui.layout;

import android.widget.LinearLayout;

import com.gani.lib.ui.view.ViewLengths;

/** LinearLayout params built fluently; lengths in dp, negative values are MATCH_PARENT / WRAP_CONTENT. */
public class GLayoutParams<T extends GLayoutParams<T>> extends LinearLayout.LayoutParams {
    public GLayoutParams() {
        super(WRAP_CONTENT, WRAP_CONTENT);
    }

    @SuppressWarnings("unchecked")
    public T width(int width) {
        this.width = ViewLengths.toPx(width);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T height(int height) {
        this.height = ViewLengths.toPx(height);
        return (T) this;
    }
}
