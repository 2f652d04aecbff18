/*
 * Schedules CalendarSyncJob under a fixed job id to run two to three hours from now once any
 * network is available. Scheduling again with the same id replaces the pending job instead of
 * adding another.
 */
package com.jaltetix.jaltetix.app;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

public class JobSchedulerUtil {

    public static void scheduleJob(Context context) {
        ComponentName serviceName = new ComponentName(context, CalendarSyncJob.class);
        JobInfo.Builder builder = new JobInfo.Builder(10000, serviceName);

        //Run the sync between two and three hours from now
        builder.setMinimumLatency(2 * 60 * 60 * 1000); // wait at least
        // The two-hour minimum is 7,200,000 ms; this deadline, 10,800,000 ms, forces a run by
        // three hours even if the network constraint is not met.
        builder.setOverrideDeadline(3 * 60 * 60 * 1000); // maximum delay
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);

        JobScheduler jobScheduler = (JobScheduler) context.getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler != null) {
            Log.e("scheduling job now : ", String.valueOf(System.currentTimeMillis()));
            jobScheduler.schedule(builder.build());
        }
    }
}
