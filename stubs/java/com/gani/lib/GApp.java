// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Process-wide holder of the application context and the UI-thread handler. */
public abstract class GApp {
    private static GApp instance;

    private final Context context;
    private final Handler uiHandler;
    private final String name;
    private final int version;

    public GApp(Context context, Handler uiHandler, String name, int version) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.uiHandler = uiHandler != null ? uiHandler : new Handler(Looper.getMainLooper());
        this.name = name;
        this.version = version;
    }

    public static void register(GApp app) {
        instance = app;
    }

    public static GApp instance() {
        if (instance == null) {
            throw new IllegalStateException("GApp.register() has not been called");
        }
        return instance;
    }

    public abstract int notificationIconRes();

    public Context context() {
        return context;
    }

    public Handler uiHandler() {
        return uiHandler;
    }
}
