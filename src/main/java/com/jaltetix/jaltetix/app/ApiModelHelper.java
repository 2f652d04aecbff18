/*
 * Static pass-throughs that construct NotificationChannel, NotificationChannelGroup and
 * ExifInterface objects, read the process name from App, and set autofill importance on a
 * TaEditText; the three no-op methods have empty bodies and return nothing.
 */
package com.jaltetix.jaltetix.app;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.media.ExifInterface;

import com.jaltetix.jaltetix.app.view.TaEditText;

import java.io.IOException;
import java.io.InputStream;

public final class ApiModelHelper {

    public static NotificationChannel createNotificationChannel(String id,
            CharSequence name,
            int importance ) {
        return new NotificationChannel(id,name,importance);
    }

    public static NotificationChannelGroup
    createNotificationChannelGroup(String id,
            CharSequence name ) {
        return  new NotificationChannelGroup(id,name);
    }

    public static ExifInterface
 createExifInterface(InputStream inputStream) throws IOException {

        return  new ExifInterface( inputStream);
    }

    /**
     * Delegates to App.getProcessName(), which Android provides from API 28; App.onCreate calls
     * this only behind its Build.VERSION_CODES.P check.
     */
    public static String  getProcessName() {

        return  App.getProcessName();
    }
    public static void  noOp() {
    }

    public static void  setImportantForAutofill(
            TaEditText textField, int flags) {
        textField.setImportantForAutofill(flags);
    }
    public static  void noOp1() {}

    public static  void noOp2() {}
}
