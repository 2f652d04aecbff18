/*
 * Opens the payload's "url" outside the app, with the same body for TaRichActivity and Compose
 * ComponentActivity callers. A url mentioning this app's store listing becomes a market intent for
 * the running package. If that fails it falls back to the web store page and then to a toast.
 * Other urls become a browser ACTION_VIEW intent, either behind a Material confirmation dialog
 * when "confirm" is set or started at once. Failures surface only as a short "Could not open"
 * toast.
 */
package com.jaltetix.jaltetix.component.controller.actions;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.widget.Toast;

import androidx.activity.ComponentActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.jaltetix.jaltetix.app.App;
import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaRichActivity;
import com.jaltetix.jaltetix.component.Action;
import com.jaltetix.jaltetix.compose.common.domain.model.ErrorItemModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public class OpenUrl extends Action {
    @Override
    public void execute(final TaRichActivity activity, TaJsonObject object) {
        recordAnalytics(object, activity);

        // A missing url ends the action with only analytics recorded.
        final String urlString = object.getNullableString("url");
        if (urlString != null) {
            // This is a substring test, so any url containing this text takes the store branch
            // whatever its host. The listing id then comes from activity.getPackageName(), not
            // from the url.
            if (urlString.contains("details?id=com.jaltetix.jaltetix")) {
                Uri marketUri = Uri.parse("market://details?id=" + activity.getPackageName());
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                // NO_HISTORY means the store activity is not kept in the history stack once the
                // user leaves it.
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    activity.startActivity(marketIntent);
                } catch (ActivityNotFoundException anf) {
                    // Without an app for the market scheme, the web store page opens instead.
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                    } catch (ActivityNotFoundException anf2) {
                        Toast.makeText(App.context(), "Could not open " + urlString, Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                final Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
                // "confirm" holds the dialog message. When it is absent, the intent is started
                // without asking.
                final String confirmMessage = object.getNullableString("confirm");
                if (confirmMessage != null) {
                    final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
                    builder.setTitle("Confirm");
                    builder.setMessage(confirmMessage);
                    builder.setCancelable(true);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Here the handler is checked up front instead of catching
                            // ActivityNotFoundException. The intent starts only when
                            // resolveActivityInfo finds an exported activity; otherwise the toast
                            // appears.
                            ActivityInfo activityInfo = browserIntent.resolveActivityInfo(activity.getPackageManager(), 0);
                            if (activityInfo != null && activityInfo.exported) {
                                activity.startActivity(browserIntent);
                            } else {
                                Toast.makeText(App.context(), "Could not open " + urlString, Toast.LENGTH_SHORT).show();
                            }
                            // The dialog is dismissed in both outcomes, after either the start or
                            // the toast.
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                } else {
                    // Without a confirmation, the intent starts only while the activity is alive.
                    // A destroyed or finishing activity drops the request without any toast.
                    if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                        try {
                            activity.startActivity(browserIntent);
                        } catch (ActivityNotFoundException anf) {
                            Toast.makeText(App.context(), "Could not open " + urlString, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void execute(ComponentActivity activity, JSONObject jsonObject, Function1<JSONObject, Unit> navigateTo,
                        Function1<ErrorItemModel, Unit> onError, Function1<Boolean, Unit> isLoading) {

        // Wrapping in TaJsonObject gives the same nullable getters as the other overload, whose
        // branches this body repeats step for step.
        TaJsonObject object = new TaJsonObject(jsonObject);
        final String urlString = object.getNullableString("url");

        recordAnalytics(object, activity);

        if (urlString != null) {
            // The same store check as above, also keyed on the running package's name.
            if (urlString.contains("details?id=com.jaltetix.jaltetix")) {
                Uri marketUri = Uri.parse("market://details?id=" + activity.getPackageName());
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    activity.startActivity(marketIntent);
                } catch (ActivityNotFoundException anf) {
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                    } catch (ActivityNotFoundException anf2) {
                        Toast.makeText(App.context(), "Could not open " + urlString, Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // Uri.parse does not validate, so a malformed url still builds an intent. It fails
                // only when started, where the catch or the resolve check turns it into a toast.
                final Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
                final String confirmMessage = object.getNullableString("confirm");
                if (confirmMessage != null) {
                    final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
                    builder.setTitle("Confirm");
                    builder.setMessage(confirmMessage);
                    builder.setCancelable(true);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            ActivityInfo activityInfo = browserIntent.resolveActivityInfo(activity.getPackageManager(), 0);
                            if (activityInfo != null && activityInfo.exported) {
                                activity.startActivity(browserIntent);
                            } else {
                                Toast.makeText(App.context(), "Could not open " + urlString, Toast.LENGTH_SHORT).show();
                            }
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                } else {
                    // The same liveness guard as the other overload: nothing starts on a destroyed
                    // or finishing activity.
                    if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                        try {
                            activity.startActivity(browserIntent);
                        } catch (ActivityNotFoundException anf) {
                            Toast.makeText(App.context(), "Could not open " + urlString, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    }
}
