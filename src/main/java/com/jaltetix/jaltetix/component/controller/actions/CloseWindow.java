/*
 * Closes the current activity from an action payload in two ways. The plain overload hands the
 * "onClose" object back as a JSON result payload, or simply finishes when it is absent. The
 * EmbeddedForm overload instead runs the onClose controller as a new action and finishes
 * afterwards.
 */
package com.jaltetix.jaltetix.component.controller.actions;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jaltetix.jaltetix.app.TaLog;
import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaActivityResult;
import com.jaltetix.jaltetix.app.view.TaRichActivity;
import com.jaltetix.jaltetix.component.Action;
import com.jaltetix.jaltetix.component.type.EmbeddedForm;

public class CloseWindow extends Action {

    @Override
    public void execute(TaRichActivity activity, TaJsonObject object) {

        recordAnalytics(object, activity);

        TaLog.e(getClass(), "on close object \n" + object);
        TaJsonObject onClose = object.getNullableObject("onClose");

        if (onClose != null) {
            // The whole onClose object is serialised with toString, so the receiver of the result
            // gets the full JSON rather than only a controller name.
            activity.finishWithResult(new TaActivityResult().withJsonPayload(onClose.toString()));
        } else {
            activity.finish();
        }
    }


    @Override
    public void execute(TaRichActivity activity, TaJsonObject object, EmbeddedForm form) {

        recordAnalytics(object, activity);
        TaLog.e(getClass(), "on close object \n" + object);
        TaJsonObject onClose = object.getNullableObject("onClose");
        if (onClose != null) {
            String controller = onClose.getNullableString("controller");
            try {
                create(controller, null).execute(activity, onClose);
            } catch (NullPointerException e) {
                FirebaseCrashlytics.getInstance().log(String.valueOf(e.getMessage()));
            }
            // Finish runs even if the controller action failed with a NullPointerException,
            // because the catch only logs the message.
            activity.finish();
        } else {
            activity.finish();
        }
    }
}
