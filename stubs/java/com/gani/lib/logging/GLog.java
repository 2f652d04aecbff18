// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.logging;

import android.util.Log;

/** Logging keyed by the calling class; subclassed by the app only to reach these statics. */
public class GLog {
    protected GLog() {
    }

    private static String tag(Class<?> cls) {
        String name = cls == null ? "GLog" : cls.getSimpleName();
        if (name.isEmpty() && cls != null) {
            name = cls.getName();
        }
        // Android rejects tags over 23 characters on old releases.
        return name.length() > 23 ? name.substring(0, 23) : name;
    }

    private static String text(String message) {
        return message == null ? "null" : message;
    }

    /** Trace: the most detailed level. */
    public static void t(Class<?> cls, String message) {
        Log.v(tag(cls), text(message));
    }

    public static void d(Class<?> cls, String message) {
        Log.d(tag(cls), text(message));
    }

    public static void i(Class<?> cls, String message) {
        Log.i(tag(cls), text(message));
    }

    public static void w(Class<?> cls, String message) {
        Log.w(tag(cls), text(message));
    }

    public static void e(Class<?> cls, String message) {
        Log.e(tag(cls), text(message));
    }

    public static void e(Class<?> cls, String message, Throwable error) {
        Log.e(tag(cls), text(message), error);
    }
}
