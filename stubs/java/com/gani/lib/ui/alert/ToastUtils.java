// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.ui.alert;

import android.widget.Toast;

import com.gani.lib.ui.Ui;

public final class ToastUtils {
    private ToastUtils() {
    }

    /** Shows a plain toast on the UI thread; duration is Toast.LENGTH_SHORT or LENGTH_LONG. */
    public static void showNormal(final String message, final int duration) {
        Ui.run(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Ui.context(), message, duration).show();
            }
        });
    }
}
