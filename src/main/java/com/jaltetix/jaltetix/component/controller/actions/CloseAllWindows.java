/*
 * Runs the follow-up described by the payload's "onClose" object and then leaves the current
 * screen. When the Compose flag is set, the whole object goes to the shared Window instance. A
 * controller name containing "detail" restarts the task on a detail screen for the given url. Any
 * other controller is built through create, executed, and followed by finish. Nothing happens when
 * "onClose" or its controller is missing.
 */
package com.jaltetix.jaltetix.component.controller.actions;

import android.content.Intent;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaRichActivity;
import com.jaltetix.jaltetix.component.Action;
import com.jaltetix.jaltetix.compose.Window;
import com.jaltetix.jaltetix.screen.ComponentDetailScreen;

public class CloseAllWindows extends Action {
    @Override
    public void execute(TaRichActivity activity, TaJsonObject object) {
        recordAnalytics(object, activity);
        TaJsonObject onClose = object.getNullableObject("onClose");
        if (onClose != null) {
            String controller = onClose.getNullableString("controller");
            Boolean enableJetPackCompose = onClose.getNullableBoolean("enableJetPackCompose");
            if (controller != null) {
                // Boolean.TRUE.equals treats a missing flag, which is null, the same as false
                // without unboxing it.
                if (Boolean.TRUE.equals(enableJetPackCompose)) {
                    Window.Companion.getInstance().executeOnCloseAllWindows(activity, onClose);
                } else if (controller.contains("detail")) {
                    Intent i = ComponentDetailScreen.intent(onClose.getNullableString("url"));
                    // CLEAR_TASK with NEW_TASK empties the existing task, so the detail screen
                    // becomes its only activity. NEW_TASK is also required because the start goes
                    // through the application context rather than the activity.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.getApplicationContext().startActivity(i);
                    activity.finish();
                } else {
                    try {
                        create(controller, null).execute(activity, onClose);
                    } catch (NullPointerException e) {
                        FirebaseCrashlytics.getInstance().log(String.valueOf(e.getMessage()));
                    }
                    // The activity finishes even when the controller action throws a
                    // NullPointerException, since the catch only logs it.
                    activity.finish();
                }
            }
        }
    }
}
