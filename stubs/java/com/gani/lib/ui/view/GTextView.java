// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/** The plain fluent TextView. */
public class GTextView extends GAbstractTextView {
    public GTextView(Context context) {
        super(context);
    }

    public GTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public GTextView text(String text) {
        super.text(text);
        return this;
    }

    @Override
    public GTextView textSize(float size) {
        super.textSize(size);
        return this;
    }

    @Override
    public GTextView bold() {
        super.bold();
        return this;
    }

    @Override
    public GTextView color(int color) {
        super.color(color);
        return this;
    }

    @Override
    public GTextView padding(int left, int top, int right, int bottom) {
        super.padding(left, top, right, bottom);
        return this;
    }

    @Override
    public GTextView onClick(OnClickListener listener) {
        super.onClick(listener);
        return this;
    }
}
