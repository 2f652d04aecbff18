/*
 * Schedules the payload's "onTimeout" actions to run after "interval" milliseconds through the
 * activity's timer. Nothing is scheduled when the interval is missing or the activity is already
 * finishing.
 */
package com.jaltetix.jaltetix.component.controller.actions;

import com.gani.lib.logging.GLog;
import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaRichActivity;
import com.jaltetix.jaltetix.component.Action;

public class SetTimeout extends Action {
    @Override
    public void execute(final TaRichActivity activity, final TaJsonObject object) {
        recordAnalytics(object, activity);

        Integer interval = object.getNullableInt("interval");

        if (interval != null) {
            if (!activity.isFinishing()) {
                GLog.i(getClass(), "Executing actions in " + interval + " milliseconds ...");
                activity.setTimer(new Runnable() {
                    @Override
                    public void run() {
                        GLog.i(getClass(), "Executing timeout actions ...");
                        // Parsing happens when the timer fires, not when it is set. Each action is
                        // therefore built from the captured object at that moment and executed in
                        // list order against the same activity.
                        for (Action action : Action.parse(object, "onTimeout")) {
                            action.execute(activity);
                        }
                    }
                }, interval);
            }
        }
    }
}
