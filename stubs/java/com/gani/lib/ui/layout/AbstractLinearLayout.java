// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.ui.layout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.gani.lib.ui.view.ViewLengths;

/**
 * A LinearLayout with chainable setters that return the concrete type T; lengths are in dp.
 */
public abstract class AbstractLinearLayout<T extends AbstractLinearLayout<T>> extends LinearLayout {
    public AbstractLinearLayout(Context context) {
        super(context);
    }

    public AbstractLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    protected T self() {
        return (T) this;
    }

    public T vertical() {
        setOrientation(VERTICAL);
        return self();
    }

    public T horizontal() {
        setOrientation(HORIZONTAL);
        return self();
    }

    public T gravity(int gravity) {
        setGravity(gravity);
        return self();
    }

    public T layoutParams(ViewGroup.LayoutParams params) {
        setLayoutParams(params);
        return self();
    }

    /** Width and height in dp; null leaves that side as it is. */
    public T size(Integer width, Integer height) {
        ViewLengths.size(this, width, height);
        return self();
    }

    public T padding(int left, int top, int right, int bottom) {
        ViewLengths.padding(this, left, top, right, bottom);
        return self();
    }

    public T margin(int left, int top, int right, int bottom) {
        ViewLengths.margin(this, left, top, right, bottom);
        return self();
    }

    /** Gives a child (added with LinearLayout params) the layout weight. */
    public T setWeightOf(View child, int weight) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) params).weight = weight;
            child.setLayoutParams(params);
        }
        return self();
    }

    public T bg(Drawable background) {
        setBackground(background);
        return self();
    }

    public T bgColor(int color) {
        setBackgroundColor(color);
        return self();
    }
}
