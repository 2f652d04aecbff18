/*
 * Handles any broadcast it is registered for by scheduling the calendar sync job, which books a
 * run two to three hours later.
 */
package com.jaltetix.jaltetix.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class StartServiceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e(getClass().getName(), "Broadcaste received");
        JobSchedulerUtil.scheduleJob(context);
    }
}
