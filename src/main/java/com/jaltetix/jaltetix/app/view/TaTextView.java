/*
 * Text view with chainable setters: each one wraps a base setter and returns this, skipping null
 * arguments where it checks them. Numeric widths and heights are taken as dp and converted to
 * pixels. Color and alignment keywords are mapped to concrete values before reaching the base
 * class.
 */
package com.jaltetix.jaltetix.app.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;

import com.gani.lib.ui.style.Length;
import com.gani.lib.ui.view.GAbstractTextView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jaltetix.jaltetix.app.TaUiColor;

public class TaTextView extends GAbstractTextView {

    public TaTextView(Context context) {
        super(context);
        // Only this constructor applies the Barlow Medium font from assets; views inflated from
        // XML through the AttributeSet constructor keep the typeface they are given.
        typeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Barlow-Medium.ttf"));
    }

    public TaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaTextView bold() {
        super.bold();
        return this;
    }

    public TaTextView width(int width) {
        // Arguments are in dp; Length.dpToPx converts them to pixels before the base setter runs.
        super.setWidth(Length.dpToPx(width));
        return this;
    }

    public TaTextView height(int height) {
        super.setHeight(Length.dpToPx(height));
        return this;
    }

    public TaTextView color(String name) {
        // A null name leaves the color alone; an IllegalArgumentException from the base color call
        // is logged to Crashlytics instead of propagating.
        try {

            if (name != null)
                super.color(name);
            return this;
        }catch (IllegalArgumentException e) {
            FirebaseCrashlytics.getInstance().log(String.valueOf(e.getMessage()));
        }
        return this;
    }
    public TaTextView color(Integer color) {
        if(color != null) {
            super.color(color);
        }

        return this;
    }

    public TaTextView color(int color) {
        super.color(color);
        return this;
    }

    public TaTextView gravity(int gravity) {
        super.setGravity(gravity);
        return this;
    }

    public TaTextView fontSize(String fontSize) {
        if (fontSize != null) {
            // The "dp" suffix is stripped and the rest is parsed as dp, so "14dp" and "14" both
            // give 14 dp; text that is not a number throws NumberFormatException.
            super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Float.parseFloat(fontSize.replaceAll("dp", "")));
        }
        return this;
    }

    public TaTextView align(String align){
        // Unknown values leave the gravity unchanged; "left" and "right" also apply a margin of
        // 92, 0, 10, 0, which the NoMargin variants do not.
        switch (align){
            case "top":
                gravity(Gravity.TOP);
                break;
            case "bottom":
                gravity(Gravity.BOTTOM);
                break;
            case "left":
                gravity(Gravity.START).margin(92,0,10,0);
                break;
            case "leftNoMargin":
                gravity(Gravity.START);
                break;
            case "right":
                gravity(Gravity.END).margin(92,0,10,0);
                break;
            case "rightNoMargin":
                gravity(Gravity.END);
                break;
            case "center":
                gravity(Gravity.CENTER);
                break;
        }
        return this;
    }

    /**
     * Scaled pixels follow the user's font-size setting, unlike fontSizeDP, which uses plain dp.
     */
    public TaTextView fontSize(float sp) {
        super.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }
	
	public TaTextView fontSizeDP(float sp) {
        super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sp);
        return this;
    }

    public TaTextView typeface(Typeface tf) {
        super.setTypeface(tf);
        return this;
    }

    public TaTextView typeface(Typeface tf, int style) {
        super.setTypeface(tf, style);
        return this;
    }

    public TaTextView padding(int left, int top, int right, int bottom) {
        super.padding(left, top, right, bottom);
        return this;
    }

    public TaTextView id(int id) {
        super.setId(id);
        return this;
    }


    public TaTextView layoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        return this;
    }

    public TaTextView margin(int left, int top, int right, int bottom) {
        super.margin(left, top, right, bottom);
        return this;
    }

    public TaTextView bgDrawable(Drawable bg) {
        if (bg != null)
            super.setBackgroundDrawable(bg);
        return this;
    }

    public TaTextView bgColor(String name) {
        if (name != null) {
            // A value starting with "#" goes straight to TaUiColor; the four keywords are replaced
            // by fixed color values, and any other name is passed through unchanged.
            if (name.startsWith("#")) {
                super.setBackgroundColor(TaUiColor.color(name));
                return this;
            }

            switch (name) {
                case "default":
                    name = "#D3D3D3";
                    break;
                case "success":
                    name = "#4BB543";
                    break;
                case "warning":
                    name = "#FFFFBB33";
                    break;
                case "danger":
                    name = "red";
                    break;
            }

            super.setBackgroundColor(TaUiColor.color(name));
        }
        return this;
    }

    public TaTextView bgColor(int bg) {
        super.bgColor(bg);
        return this;
    }

    public TaTextView text(Spanned text) {
        if (text != null)
        super.setText(text);
        return this;
    }

    public TaTextView opacity(Double opacity) {
        if (opacity != null) {
            // The value is truncated to an int and used as the alpha channel with a fixed RGB, so
            // 127.9 gives alpha 127; this replaces any text color set earlier.
            Integer op = opacity.intValue();
            super.setTextColor(Color.argb(op, 192, 192, 192));
        }
        return this;
    }

    public TaTextView text(String text) {
        if (text != null)
            super.setText(text);
        return this;

    }
}
