// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.gani.lib.GApp;

import java.util.HashMap;
import java.util.Map;

/** UI-thread and resource helpers over the registered GApp. */
public final class Ui {
    private static final Map<String, Typeface> TYPEFACES = new HashMap<>();
    private static Handler fallbackHandler;

    private Ui() {
    }

    public static Context context() {
        return GApp.instance().context();
    }

    private static Handler handler() {
        try {
            return GApp.instance().uiHandler();
        } catch (IllegalStateException notRegistered) {
            synchronized (Ui.class) {
                if (fallbackHandler == null) {
                    fallbackHandler = new Handler(Looper.getMainLooper());
                }
                return fallbackHandler;
            }
        }
    }

    /** Runs on the UI thread: at once when already there, otherwise posted. */
    public static void run(Runnable command) {
        Handler handler = handler();
        if (Looper.myLooper() == handler.getLooper()) {
            command.run();
        } else {
            handler.post(command);
        }
    }

    public static void delay(Runnable command, int millis) {
        handler().postDelayed(command, millis);
    }

    public static void cancel(Runnable command) {
        handler().removeCallbacks(command);
    }

    public static int color(@ColorRes int colorRes) {
        return ContextCompat.getColor(context(), colorRes);
    }

    /**
     * Parses a colour name ("red") or a hex string with "#" in 3, 4, 6 or 8 digits.
     * Throws IllegalArgumentException when the text is not a colour.
     */
    public static int color(String color) {
        if (color == null) {
            throw new IllegalArgumentException("Unknown color: null");
        }
        String value = color.trim();
        if (value.startsWith("#")) {
            value = "#" + expandColorIfNecassary(value.substring(1));
        }
        return Color.parseColor(value);
    }

    /** Pixel size of a dimension resource. */
    public static int dimen(@DimenRes int dimenRes) {
        return context().getResources().getDimensionPixelSize(dimenRes);
    }

    public static Drawable drawable(@DrawableRes int drawableRes) {
        return ContextCompat.getDrawable(context(), drawableRes);
    }

    /** A typeface from the assets, loaded once per path. */
    public static Typeface ttf(String assetPath) {
        synchronized (TYPEFACES) {
            Typeface typeface = TYPEFACES.get(assetPath);
            if (typeface == null) {
                typeface = Typeface.createFromAsset(context().getAssets(), assetPath);
                TYPEFACES.put(assetPath, typeface);
            }
            return typeface;
        }
    }

    /** "abc" becomes "aabbcc" and "abcd" becomes "aabbccdd"; other lengths are returned as they are. */
    public static String expandColorIfNecassary(String hex) {
        if (hex == null || (hex.length() != 3 && hex.length() != 4)) {
            return hex;
        }
        StringBuilder expanded = new StringBuilder(hex.length() * 2);
        for (int i = 0; i < hex.length(); i++) {
            char c = hex.charAt(i);
            expanded.append(c).append(c);
        }
        return expanded.toString();
    }
}
