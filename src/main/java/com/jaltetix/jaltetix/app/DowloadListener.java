/*
 * Callbacks for finished downloads: one reports a local path with its source URL, the other with
 * the job's parameters.
 */
package com.jaltetix.jaltetix.app;

import android.app.job.JobParameters;

public interface DowloadListener {
    void notify(String path, String storedURl);
    void notify(String path, JobParameters params);
}
