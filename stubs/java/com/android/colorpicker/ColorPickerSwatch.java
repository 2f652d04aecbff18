// Stand-in for the colour swatch of the platform colour picker (com.android.colorpicker, not served):
// a round colour swatch, ticked when selected, that reports its colour when tapped.
package com.android.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * Unlike the library's swatch, which is a FrameLayout that shows inflated images and has setColor
 * and setChecked, this stub is a plain View that paints its own circle and tick, with colour and
 * checked state fixed when it is built.
 */
public class ColorPickerSwatch extends View {
    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    private final int color;
    private final boolean checked;
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mark = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tick = new Path();

    public ColorPickerSwatch(Context context, int color, boolean checked, OnColorSelectedListener listener) {
        super(context);
        this.color = color;
        this.checked = checked;
        fill.setColor(color);
        mark.setStyle(Paint.Style.STROKE);
        mark.setStrokeCap(Paint.Cap.ROUND);
        mark.setStrokeJoin(Paint.Join.ROUND);
        mark.setColor(isLight(color) ? Color.BLACK : Color.WHITE);
        setClickable(true);
        setContentDescription(String.format("#%06X", 0xFFFFFF & color));
        setOnClickListener(v -> {
            if (listener != null) listener.onColorSelected(this.color);
        });
    }

    public int getColor() { return color; }

    public boolean isChecked() { return checked; }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        float r = Math.min(w, h) / 2f;
        canvas.drawCircle(w / 2f, h / 2f, r, fill);
        if (checked) {
            mark.setStrokeWidth(r / 6f);
            tick.reset();
            tick.moveTo(w / 2f - r * 0.45f, h / 2f);
            tick.lineTo(w / 2f - r * 0.1f, h / 2f + r * 0.35f);
            tick.lineTo(w / 2f + r * 0.45f, h / 2f - r * 0.3f);
            canvas.drawPath(tick, mark);
        }
    }

    private static boolean isLight(int color) {
        double luminance = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
        return luminance > 160;
    }
}
