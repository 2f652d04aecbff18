/*
 * Fetches an image through TaHttp on a worker thread, decodes it into a BitmapDrawable using the
 * controller's activity resources, and hands the drawable, or null, to
 * ComponentDetailScreenController.notify on the main thread. setListener must be called before
 * execute, because doInBackground reads the controller's activity.
 */
package com.jaltetix.jaltetix.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jaltetix.jaltetix.app.http.TaHttp;
import com.jaltetix.jaltetix.app.http.TaParams;
import com.jaltetix.jaltetix.screen.ComponentDetailScreenController;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;

/**
 * Background Async Task to download drawable
 */
public class DownloadImageDrawable extends AsyncTask<String, String, Drawable> {


    private ComponentDetailScreenController listener;
    private Drawable drawable;


    public DownloadImageDrawable() {
    }

    public void setListener(ComponentDetailScreenController listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Downloading image in background thread
     */
    @Override
    protected Drawable doInBackground(String... f_url) {
        try {
            // Issues a GET with empty parameters; once the connection is opened, the finally block
            // disconnects it even if decoding throws.
            HttpURLConnection connection = TaHttp.instance().openConnection(f_url[0], new TaParams().toImmutable(), TaHttp.httpMethod("get"));
            try {
                connection.connect();

                try (InputStream in = connection.getInputStream()) {
                    // decodeStream returns null for data it cannot decode, and a drawable is still
                    // built around that null.
                    Bitmap bmp = BitmapFactory.decodeStream(in);

                    drawable = new BitmapDrawable(listener.getActivity().getResources(), bmp);
                }
            } finally {
                connection.disconnect();
            }

        } catch (MalformedURLException e) {
            FirebaseCrashlytics.getInstance().log(String.valueOf(e.getMessage()));
        } catch (IOException e) {
            FirebaseCrashlytics.getInstance().log(String.valueOf(e.getMessage()));
        }
        return drawable;
    }

    /**
     * After completing background task
     **/
    @Override
    protected void onPostExecute(final Drawable drawable) {
        // A task without a listener finishes without reporting.
        if (listener != null) {

            listener.notify(drawable);
        }
    }
}
