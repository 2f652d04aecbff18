/*
 * Clears cached data in three places and then finishes the activity. It clears the TaDbPage store,
 * the installed HTTP response cache, and the component data provider through deleteRows with empty
 * arrays.
 */
package com.jaltetix.jaltetix.component.controller.actions;

import android.net.http.HttpResponseCache;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jaltetix.jaltetix.app.database.TaDataProvider;
import com.jaltetix.jaltetix.app.database.TaDbPage;
import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaRichActivity;
import com.jaltetix.jaltetix.component.Action;

import java.io.IOException;

public class ResetCache extends Action {
    @Override
    public void execute(TaRichActivity activity, TaJsonObject object) {
        recordAnalytics(object, activity);
        TaDbPage.clear();
        try {
            HttpResponseCache cache = HttpResponseCache.getInstalled();
            // getInstalled returns null when no cache was installed, and the delete is then
            // skipped. An IOException from delete is only logged, and the remaining steps still
            // run.
            if (cache != null) {
                cache.delete();
            }
        } catch (IOException e) {
            FirebaseCrashlytics.getInstance().log(String.valueOf(e.getMessage()));
        }
        new TaDataProvider.Component().deleteRows(new String[]{}, new String[]{});
        activity.finish();
    }
}
