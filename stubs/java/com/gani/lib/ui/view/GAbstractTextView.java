// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.gani.lib.ui.Ui;

/** A TextView with chainable setters; lengths are in dp. */
public abstract class GAbstractTextView extends AppCompatTextView {
    public GAbstractTextView(Context context) {
        super(context);
    }

    public GAbstractTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GAbstractTextView text(String text) {
        setText(text);
        return this;
    }

    /** In sp. */
    public GAbstractTextView textSize(float size) {
        setTextSize(size);
        return this;
    }

    public GAbstractTextView bold() {
        setTypeface(getTypeface(), Typeface.BOLD);
        return this;
    }

    /** A colour name or "#" hex; throws IllegalArgumentException for anything else. */
    public GAbstractTextView color(String color) {
        setTextColor(Ui.color(color));
        return this;
    }

    public GAbstractTextView color(int color) {
        setTextColor(color);
        return this;
    }

    public GAbstractTextView gravity(int gravity) {
        setGravity(gravity);
        return this;
    }

    public GAbstractTextView bgColor(int color) {
        setBackgroundColor(color);
        return this;
    }

    public GAbstractTextView padding(int left, int top, int right, int bottom) {
        ViewLengths.padding(this, left, top, right, bottom);
        return this;
    }

    public GAbstractTextView margin(int left, int top, int right, int bottom) {
        ViewLengths.margin(this, left, top, right, bottom);
        return this;
    }

    /** Width and height in dp; null leaves that side as it is. */
    public GAbstractTextView size(Integer width, Integer height) {
        ViewLengths.size(this, width, height);
        return this;
    }

    public GAbstractTextView onClick(OnClickListener listener) {
        setOnClickListener(listener);
        return this;
    }
}
