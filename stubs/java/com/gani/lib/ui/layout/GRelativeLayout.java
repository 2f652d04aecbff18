// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.ui.layout;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.gani.lib.ui.view.ViewLengths;

/** A RelativeLayout with chainable setters returning T; lengths are in dp. Later children draw on top. */
public class GRelativeLayout<T extends GRelativeLayout> extends RelativeLayout {
    public GRelativeLayout(Context context) {
        super(context);
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    /** Width and height in dp; null leaves that side as it is. */
    public T size(Integer width, Integer height) {
        ViewLengths.size(this, width, height);
        return self();
    }

    public T append(View child) {
        addView(child);
        return self();
    }
}
