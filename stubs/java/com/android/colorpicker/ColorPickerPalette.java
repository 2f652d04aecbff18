// Stand-in for the palette of the platform colour picker (com.android.colorpicker, not served):
// lays out colour swatches in rows of a given number of columns and reports the tapped colour.
package com.android.colorpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

public class ColorPickerPalette extends LinearLayout {
    private static final int SWATCH_DP = 48;
    private static final int MARGIN_DP = 4;

    private int columns = 4;
    private ColorPickerSwatch.OnColorSelectedListener listener;

    public ColorPickerPalette(Context context) {
        this(context, null);
    }

    public ColorPickerPalette(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Sets the number of swatches per row and the listener told of a tap. {@code size} is taken as
     * the number of colours the caller will draw; the swatches have a fixed size.
     */
    public void init(int size, int columns, ColorPickerSwatch.OnColorSelectedListener listener) {
        this.columns = Math.max(1, columns);
        this.listener = listener;
    }

    /** Replaces the swatches with one per colour; the one equal to {@code selectedColor} is ticked. */
    public void drawPalette(int[] colors, int selectedColor) {
        removeAllViews();
        if (colors == null) return;
        int swatch = dp(SWATCH_DP);
        int margin = dp(MARGIN_DP);
        LinearLayout row = null;
        for (int i = 0; i < colors.length; i++) {
            if (i % columns == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                row.setGravity(Gravity.CENTER);
                addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            ColorPickerSwatch view = new ColorPickerSwatch(getContext(), colors[i], colors[i] == selectedColor, listener);
            LayoutParams params = new LayoutParams(swatch, swatch);
            params.setMargins(margin, margin, margin, margin);
            row.addView(view, params);
        }
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }
}
