/*
 * Application subclass that sets up process-wide services in onCreate and then exposes the
 * application context and resources through static accessors. onCreate runs in a fixed order:
 * Firebase, the static fields, GApp registration, database and HTTP registration, icon
 * registration, the HTTP response cache, a per-process WebView data directory, then the initInmobi
 * and initOgury steps. A database failure or a missing WebView is reported with a notification
 * instead of stopping startup, while other HTTP registration failures are rethrown.
 */
package com.jaltetix.jaltetix.app;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Resources;
import android.net.http.HttpResponseCache;
import android.os.Build;
import android.os.Handler;
import android.webkit.WebView;

import androidx.annotation.IntegerRes;

import com.gani.lib.GApp;
import com.gani.lib.database.DatabaseInitializer;
import com.gani.lib.database.GDb;
import com.gani.lib.http.GHttp;
import com.gani.lib.notification.Alert;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.database.TaDatabaseInitializer;
import com.jaltetix.jaltetix.app.http.TaHttp;
import com.jaltetix.jaltetix.app.view.TaIcon;

import dagger.hilt.android.HiltAndroidApp;

import io.presage.Presage;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

@HiltAndroidApp(Application.class)
public class App extends Hilt_App {

    /**
     * Assigned only in onCreate; before that, context() and resources() return null, and color()
     * and integer() fail with a NullPointerException.
     */
    private static Context globalContext;
    private static Handler uiHandler;
    private static Resources resources;

    @Override
    public void onCreate() {
        super.onCreate();
        // On a device FirebaseInitProvider does this before onCreate; a host that runs no providers needs it here.
        FirebaseApp.initializeApp(this);
        globalContext = this;
        resources = this.getResources();
        // The no-argument Handler binds to the current thread's Looper; onCreate runs on the main
        // thread, so this handler posts to the UI thread.
        uiHandler = new Handler();
        // GApp has to be registered before notifyError can run, because notifyError reads its
        // small icon through GApp.instance().
        GApp.register(new GApp(globalContext, uiHandler, "", 0) {
            @Override
            public int notificationIconRes() {
                return R.drawable.jaltetix2x;
            }
        });
        // A database initialization failure is logged and shown as a notification, and startup
        // continues without rethrowing.
        try {
            GDb.register(new GDb() {
                @Override
                protected DatabaseInitializer createInitializer() {
                    return new TaDatabaseInitializer();
                }
            });
        } catch (DatabaseInitializer.DbInitializationFailure e) {
            TaLog.e(GDb.class, "This is likely because we forget to drop all tables", e);
            FirebaseCrashlytics.getInstance().log(String.valueOf(e.getMessage()));
            notifyError();
        }
        try {
            GHttp.register(new TaHttp());
        } catch (Exception e) {
            // Only a message containing "No WebView installed" is handled here; any other
            // exception, including one with a null message, takes the else branch and is rethrown,
            // which ends onCreate.
            if (e.getMessage() != null && e.getMessage().contains("No WebView installed")) {
                FirebaseCrashlytics.getInstance().log(e.getMessage());
                notifyError();
            } else {
                FirebaseCrashlytics.getInstance().log(e.getMessage());
                throw e;
            }
        }
        TaLog.i(getClass(), "INIT COOKIE");
        TaIcon.register();
        // Has to follow the globalContext assignment, because the cache directory comes from
        // globalContext.getCacheDir().
        enableHttpResponseCache();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Secondary processes need their own WebView data directory
            String processName = ApiModelHelper.getProcessName();
            // The main process's name equals the package name, so only secondary processes get a
            // data directory suffix.
            if (!getPackageName().contentEquals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        initInmobi();
        initOgury();
    }

    private void initInmobi() {
        JSONObject consentObject = new JSONObject();
        try {
            consentObject.put("gdpr", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void initOgury() {
        Presage.getInstance().start("OGURY_ASSET_KEY", this);
    }

    /**
     * On Android O and later, the "errors" channel is created first because the channel Builder
     * needs it; calling this again with the same channel id still leaves one channel. The null tag
     * and fixed id 6 make a second call replace the earlier notification instead of adding
     * another.
     */
    private void notifyError() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("errors", "Errors", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(this, "errors");
        } else {
            builder = new Notification.Builder(this);
        }
        // The PendingIntent request code is a random value from 0 to 99, and FLAG_IMMUTABLE is set
        // because Android 12 and later require a mutability flag.
        notificationManager.notify(null, 6, builder
                .setSmallIcon(GApp.instance().notificationIconRes())
                .setWhen(System.currentTimeMillis())
                .setTicker("Failed initializing network")
                .setContentTitle("Failed initializing network")
                .setContentText("Try uninstalling and then reinstalling the app")
                .setContentIntent(PendingIntent.getActivity(this, (int) (Math.random() * 100), Alert.intent("Try uninstalling and then reinstalling the app"), PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true)
                .build());
    }


    private static void enableHttpResponseCache() {
        try {
            // The product is 78,643,200, computed in int arithmetic before widening to long, and
            // it fits below Integer.MAX_VALUE.
            long httpCacheSize = 75 * 1024 * 1024; // 75 MiB
            File httpCacheDir = new File(globalContext.getCacheDir(), "http");
            HttpResponseCache.install(httpCacheDir, httpCacheSize);
        } catch (IOException e) {
            // On IOException the message is only logged, and the app runs without a response
            // cache.
            FirebaseCrashlytics.getInstance().log(String.valueOf(e.getMessage()));
        }


    }


    public static Context context() {
        return globalContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public static Resources resources() {
        return resources;
    }

    public static int color(int res) {
        return resources.getColor(res);
    }

    public static int integer(@IntegerRes int res) {

        Resources contextResources = globalContext.getResources();

        return contextResources.getInteger(res);
    }
}
