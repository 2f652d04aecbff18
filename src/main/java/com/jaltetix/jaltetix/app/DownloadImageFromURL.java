/*
 * Saves an image from a URL into a JalteTix folder under the public Downloads directory, asks the
 * media scanner to index it, and reports the path, or null, to the attached PhotoViewer. Saving
 * happens only on API 23 and later with storage permission granted; without that permission on
 * those versions, the permission is requested instead. The refresh indicator is shown through
 * Ui.run while the copy runs on the worker thread, and both streams are closed in finally whatever
 * the outcome.
 */
package com.jaltetix.jaltetix.app;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;

import androidx.core.app.ActivityCompat;

import com.gani.lib.ui.Ui;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jaltetix.jaltetix.app.view.TaRichFragment;
import com.jaltetix.jaltetix.screen.PhotoViewer;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Background Async Task to download file
 */
public class DownloadImageFromURL extends AsyncTask<String, String, String> {


    private PhotoViewer listener;
    private File mFile;
    private String path;
    /**
     * Kept in a field so that the scanner callbacks can reach it to scan the file and then
     * disconnect.
     */
    private MediaScannerConnection msc;
    private String urlString;

    public DownloadImageFromURL() {
    }

    /**
     * The activity must be a PhotoViewer; it serves both as the scanner's context and as the
     * target of notify.
     */
    public void setListener(Activity activity) {
        this.listener = (PhotoViewer) activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * True only on API 23 and later, with a listener set, and when WRITE_EXTERNAL_STORAGE is
     * granted.
     */
    private boolean checkSelfPermission() {
        boolean shouldCheck = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
        return shouldCheck && listener != null && listener.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Downloading file in background thread
     */
    @Override
    protected String doInBackground(String... f_url) {
        int count;
        InputStream input = null;
        OutputStream output = null;
        try {
            urlString = f_url[0];
            URL url = new URL(urlString);
            URLConnection conection = url.openConnection();
            conection.connect();


            int lenghtOfFile = conection.getContentLength();
            input = new BufferedInputStream(url.openStream(), 1024 * 4);
            // Output stream
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission()) {
                    // A missing main fragment skips showing the indicator.
                    Ui.run(new Runnable() {
                        @Override
                        public void run() {
                            TaRichFragment fragment = listener.getMainFragment();
                            if (fragment != null) {
                                fragment.getSwipeRefreshIndicator().showProgress();
                            }
                        }
                    });
                    File root = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOWNLOADS), "JalteTix");

                    // Uses the default locale and time zone at second precision, so two saves
                    // within the same second get the same name and the later one overwrites the
                    // earlier.
                    SimpleDateFormat date_format = new SimpleDateFormat("yyyyMMdd_HHmmss");
                    Date resultDate = new Date(new Date().getTime());
                    // The file is written into the root subfolder of Downloads with a name of
                    // the form jaltetix<yyyyMMdd_HHmmss>.jpg.
                    root.mkdirs();
                    // If the folder still cannot be used, opening the stream throws and the catch
                    // resets path to null.
                    path = new File(root, "jaltetix" + date_format.format(resultDate) + ".jpg").getPath();
                    output = new FileOutputStream(path);


                    byte data[] = new byte[1024];
                    long total = 0;
                    // Progress is a whole-number percentage: 3072 of 4096 bytes read publishes
                    // "75".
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
                    // The scanner connects asynchronously: once it is connected it scans the saved
                    // path as image/jpeg, and it disconnects when the scan completes.
                    this.msc =
                            new MediaScannerConnection(listener, new MediaScannerConnection.MediaScannerConnectionClient() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                    msc.disconnect();
                                }

                                @Override
                                public void onMediaScannerConnected() {
                                    msc.scanFile(path, "image/jpeg");
                                }
                            });

                    this.msc.connect();
                } else {
                    FirebaseCrashlytics.getInstance().log(getClass() + " Permission is revoked");
                    ActivityCompat.requestPermissions(listener,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            1);
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(String.valueOf(e.getMessage()));
            TaLog.e(getClass(), " Error: " + e);
            // Clearing path makes any failure, even one after the file was opened, report null to
            // the listener.
            path = null;
        } finally {
            closeQuietly(output);
            closeQuietly(input);
        }
        return path;
    }

    /**
     * Closes a stream that may be null or already closed and ignores close errors, so cleanup in
     * finally cannot replace the returned result.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    protected void onProgressUpdate(String... progress) {
    }

    /**
     * After completing background task
     **/
    @Override
    protected void onPostExecute(final String file_url) {
        // Reports the path field; a task without a listener finishes without reporting.
        if (listener != null) {
            listener.notify(path, urlString);
        }

    }
}
