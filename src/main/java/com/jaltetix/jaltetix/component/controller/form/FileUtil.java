package com.jaltetix.jaltetix.component.controller.form;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import androidx.appcompat.app.AlertDialog;

import com.gani.lib.ui.Ui;
import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.compose.common.ui.util.FileUtilKt;

/**
 * File helpers for the upload fields: names and paths of picked media, temp files for the camera,
 * and the duration and size limits of videos.
 */
public class FileUtil {
    private final Context context;
    private final Uri uri;

    public FileUtil(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    /**
     * The file system path of this helper's uri, or null when the provider doesn't give one.
     */
    public String getPath() {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (context != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (index >= 0) {
                        return cursor.getString(index);
                    }
                }
            } catch (RuntimeException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * The display name the provider gives for the uri, else its last path segment.
     */
    public String getFileName(Context context, Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (index >= 0 && cursor.getString(index) != null) {
                        return cursor.getString(index);
                    }
                }
            } catch (RuntimeException e) {
                // falls back to the path below
            }
        }
        return uri.getLastPathSegment();
    }

    /**
     * A new temp file for a camera photo, shared through the app's FileProvider.
     */
    public Uri getOutputMediaFile(Context context) {
        return FileUtilKt.createTempImageUri(context, "jpg");
    }

    /**
     * A new temp file for a camera video, shared through the app's FileProvider.
     */
    public Uri getOutputMediaVideoFile(Context context) {
        return FileUtilKt.createTempVideoUri(context);
    }

    /**
     * True when the video is within the limit (or there is none); otherwise shows alertText and
     * returns false.
     */
    public static boolean checkVideoLength(Activity activity, Long durationInMillis, Long limitInMillis, String alertText) {
        if (limitInMillis == null || durationInMillis == null || durationInMillis <= limitInMillis) {
            return true;
        }
        showAlert(activity, alertText);
        return false;
    }

    /**
     * True when the file is within the limit in MB (or there is none); otherwise shows alertText
     * and returns false.
     */
    public static boolean checkVideoFileSize(Context context, long fileSizeInBytes, Integer limitInMb, String alertText) {
        if (limitInMb == null || fileSizeInBytes <= limitInMb * 1000L * 1000L) {
            return true;
        }
        showAlert(context, alertText);
        return false;
    }

    private static void showAlert(final Context context, final String alertText) {
        if (alertText == null) {
            return;
        }
        Ui.run(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(context, R.style.AlertDialogThemeTwo)
                        .setMessage(alertText)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        });
    }
}
