// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.notification;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.gani.lib.ui.Ui;

/**
 * An activity that only shows a message in a dialog and closes with it. It has to be declared in
 * the app's manifest.
 */
public class Alert extends Activity {
    private static final String EXTRA_MESSAGE = "message";

    public static Intent intent(String message) {
        Intent intent = new Intent(Ui.context(), Alert.class);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setMessage(getIntent().getStringExtra(EXTRA_MESSAGE))
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }
}
