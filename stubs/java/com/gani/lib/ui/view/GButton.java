// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.ui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;

import com.gani.lib.ui.style.Length;

/** A Button with chainable setters (lengths in dp) and reusable styles (Spec). */
public class GButton extends AppCompatButton {
    /** A reusable button style. */
    public abstract static class Spec {
        public abstract void init(GButton button);
    }

    private GradientDrawable shape;

    public GButton(Context context) {
        super(context);
    }

    public GButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GButton spec(Spec spec) {
        spec.init(this);
        return this;
    }

    public GButton text(String text) {
        setText(text);
        return this;
    }

    public GButton color(int color) {
        setTextColor(color);
        return this;
    }

    /** In dp; the platform minimum heights are dropped so small buttons keep their size. */
    public GButton height(int height) {
        setMinHeight(0);
        setMinimumHeight(0);
        ViewGroup.LayoutParams params = ViewLengths.params(this);
        params.height = ViewLengths.toPx(height);
        setLayoutParams(params);
        return this;
    }

    public GButton padding(int left, int top, int right, int bottom) {
        ViewLengths.padding(this, left, top, right, bottom);
        return this;
    }

    private GradientDrawable shape() {
        if (shape == null) {
            shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            setBackground(shape);
        }
        return shape;
    }

    public GButton bgColor(int color) {
        shape().setColor(color);
        return this;
    }

    /** A stroke of widthDp in color, with corners rounded by radiusDp. */
    public GButton border(int color, int widthDp, int radiusDp) {
        GradientDrawable background = shape();
        background.setStroke(Length.dpToPx(widthDp), color);
        background.setCornerRadius(Length.dpToPx(radiusDp));
        return this;
    }
}
