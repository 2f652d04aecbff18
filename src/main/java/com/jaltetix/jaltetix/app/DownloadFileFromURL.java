/*
 * Downloads one URL on an AsyncTask worker thread into the app's private files directory as an
 * .ics file, and reports the resulting path, or null, on the main thread. Before execute, the
 * caller attaches either a ComponentDetailScreen through setListener(Activity), which also shows
 * its progress indicator, or a CalendarSyncJob with its JobParameters. onPostExecute then calls
 * notify on whichever is set, preferring the screen. The path field is only set after the copy
 * finishes, so it doubles as the success signal.
 */
package com.jaltetix.jaltetix.app;

import android.Manifest;
import android.app.Activity;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jaltetix.jaltetix.screen.ComponentDetailScreen;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Background Async Task to download file
 */
public class DownloadFileFromURL extends AsyncTask<String, String, String> {


    private ComponentDetailScreen listener;
    private CalendarSyncJob syncService;
    private JobParameters jobParams;
    /**
     * Stays null unless a copy completes; this is what onPostExecute reports.
     */
    private String path;
    private String urlString;

    public DownloadFileFromURL() {
    }

    /**
     * Call before execute; the activity must be a ComponentDetailScreen or the cast fails.
     */
    public void setListener(Activity activity) {
        this.listener = (ComponentDetailScreen) activity;
        this.listener.getCircularProgressIndicator().showProgress();
    }

    /**
     * The service must be a CalendarSyncJob; params go back to it in notify so it can finish the
     * job.
     */
    public void setListener(JobService listener, JobParameters params) {
        this.syncService = (CalendarSyncJob) listener;
        this.jobParams = params;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Always false below API 23. On newer versions it requires a service or an activity to be set;
     * the private files directory needs no storage permission.
     */
    private boolean checkSelfPermission() {
        boolean shouldCheck = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);

        return shouldCheck && (syncService != null || listener != null);
    }

    /**
     * Downloading file in background thread
     */
    @Override
    protected String doInBackground(String... f_url) {
        int count;
        try {
            // Only the first argument is used.
            urlString = f_url[0];
            URL url = new URL(urlString);
            URLConnection conection = url.openConnection();
            conection.connect();
            // this will be useful so that you can show a tipical 0-100% progress bar
            int lenghtOfFile = conection.getContentLength();
            // download the file
            try (InputStream input = new BufferedInputStream(url.openStream(), 8192)) {
            // Output stream
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission()) {

                    // The file name is the text after the last "--" in the URL plus ".ics", so a
                    // URL ending in "--abc" yields filesDir/abc.ics; a URL without "--" uses the
                    // whole URL.
                    String[] subStr = urlString.split("--");
                    // The screen is used as context when both a screen and a service are set.
                    Context context = listener != null ? listener : syncService;
                    File filesDir = context.getApplicationContext().getFilesDir();
                    String filePath = filesDir.getPath()
                            .concat("/" + subStr[subStr.length - 1] + ".ics");
                    // Canonical paths resolve ".." and links, so a name that leads outside
                    // filesDir is rejected before any file is opened. The separator suffix stops a
                    // sibling directory that shares the prefix from matching.
                    String basePath = filesDir.getCanonicalPath();
                    if (!new File(filePath).getCanonicalPath().startsWith(basePath + File.separator)) {
                        throw new IOException("File name is outside the files directory");
                    }
                    try (OutputStream output = new FileOutputStream(filePath)) {

                    byte data[] = new byte[1024];
                    long total = 0;
                    // Each chunk publishes a whole-number percentage: 512 of 2048 bytes read
                    // publishes "25".
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress....
                        // After this onProgressUpdate will be called
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                        // writing data to file
                        output.write(data, 0, count);
                    }
                    // flushing output
                    output.flush();
                    // closing streams
                    output.close();
                    input.close();
                    }
                    // Assigned only after the copy completes, so an exception during the copy
                    // does not return this path.
                    path = filePath;
                } else {
                    FirebaseCrashlytics.getInstance().log(getClass() + " Permission is revoked");
                    ActivityCompat.requestPermissions(listener,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            1);
                }
            }
            }
        } catch (Exception e) {
            // Any failure, including a rejected file name, is only logged; path stays null and the
            // listener is still notified.
            FirebaseCrashlytics.getInstance().log(String.valueOf(e.getMessage()));
            TaLog.e(getClass(), " Error: " + e);
        }
        return path;
    }

    protected void onProgressUpdate(String... progress) {
    }

    /**
     * After completing background task
     **/
    @Override
    protected void onPostExecute(final String file_url) {
        // Reports the path field rather than the result argument; both hold the same value.
        if (listener != null) {
            listener.notify(path, urlString);
        } else if (syncService != null) {
            syncService.notify(path, jobParams);
        }
    }
}
