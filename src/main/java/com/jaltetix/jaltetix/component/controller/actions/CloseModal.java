/*
 * Dismisses every dialog on the activity, then runs the action named by the "onClose" controller
 * against that same onClose object. Unlike the window-closing actions, it leaves the activity
 * open.
 */
package com.jaltetix.jaltetix.component.controller.actions;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jaltetix.jaltetix.app.TaLog;
import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaRichActivity;
import com.jaltetix.jaltetix.component.Action;

public class CloseModal extends Action {

    @Override
    public void execute(final TaRichActivity activity, final TaJsonObject object) {

        recordAnalytics(object, activity);

        // Dialogs are closed before the follow-up action executes, so that action starts with no
        // dialog still showing.
        activity.closeAllDialogs();
        TaLog.e(getClass(), "on close object \n" + object);
        TaJsonObject onClose = object.getNullableObject("onClose");

        if (onClose != null) {
            String controller = onClose.getNullableString("controller");
            if (controller != null) {
                try {
                    create(controller, null).execute(activity, onClose);
                } catch (NullPointerException e) {
                    FirebaseCrashlytics.getInstance().log(String.valueOf(e.getMessage()));
                }
            }
        }
    }

}
