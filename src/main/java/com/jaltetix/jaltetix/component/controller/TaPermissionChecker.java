/*
 * Checks Android runtime permissions against the activity given to the constructor. For any that
 * are missing, it asks the system for them through that activity, using a request code specific to
 * each permission. checkPermission handles one permission and checkPermissions handles a list;
 * both answer from the current grant state without waiting for the user. The shared result field
 * is written by checkPermissions and by onRequestPermissionsResult, which turns a request code and
 * its grant array into a boolean. checkPermissionRequestResult returns whatever value was stored
 * last.
 */
package com.jaltetix.jaltetix.component.controller;

import android.content.pm.PackageManager;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jaltetix.jaltetix.app.view.TaRichActivity;

public class TaPermissionChecker extends AppCompatActivity {
    private TaRichActivity activity;
    private boolean result;

    /**
     * Each permission has its own distinct request code, so a grant callback can tell which
     * request it answers.
     */
    private final static int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 46446;
    private final static int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 46447;
    private final static int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 46448;
    private final static int MY_PERMISSIONS_REQUEST_CAMERA = 46449;
    private final static int MY_PERMISSIONS_REQUEST_READ_MEDIA_IMAGES = 46450;
    private final static int MY_PERMISSIONS_REQUEST_POST_NOTIFICATIONS = 46451;


    public TaPermissionChecker(TaRichActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns true only if the permission is already granted. Otherwise it starts a request for
     * the six names below and returns false at once, because the request is asynchronous. Any
     * other permission string is neither requested nor reported as granted.
     */
    public boolean checkPermission(String permission) {
        int hasPermission;
        hasPermission = ContextCompat.checkSelfPermission(activity,
               permission);
        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            switch (permission) {
                case "android.permission.WRITE_EXTERNAL_STORAGE":
                    ActivityCompat.requestPermissions(activity, new String[]{permission},
                            MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                    break;
                case "android.permission.READ_EXTERNAL_STORAGE":
                    ActivityCompat.requestPermissions(activity,
                            new String[]{permission},
                            MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                    break;
                case "android.permission.READ_CONTACTS":
                    ActivityCompat.requestPermissions(activity, new String[]{permission}, MY_PERMISSIONS_REQUEST_READ_CONTACTS);
                    break;
                case "android.permission.CAMERA":
                    ActivityCompat.requestPermissions(activity, new String[]{permission},
                            MY_PERMISSIONS_REQUEST_CAMERA);
                    break;
                case "android.permission.READ_MEDIA_IMAGES":
                    ActivityCompat.requestPermissions(activity, new String[]{permission},
                            MY_PERMISSIONS_REQUEST_READ_MEDIA_IMAGES);
                    break;
                case "android.permission.POST_NOTIFICATIONS":
                    ActivityCompat.requestPermissions(activity,
                            new String[]{permission},
                            MY_PERMISSIONS_REQUEST_POST_NOTIFICATIONS);
                    break;

            }
            return false;
        }
        return true;
    }
    /**
     * Walks every entry and starts a separate request for each missing one. Only the first four
     * names below are requested here, so a missing READ_MEDIA_IMAGES or POST_NOTIFICATIONS makes
     * the answer false but prompts no request. An empty array returns true.
     */
    public boolean checkPermissions(String[] permissions) {
        int hasPermission;
        boolean allGranted = true;
        for (String permission:permissions) {
            hasPermission = ContextCompat.checkSelfPermission(activity,
                    permission);
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                switch (permission) {
                    case "android.permission.WRITE_EXTERNAL_STORAGE":
                        ActivityCompat.requestPermissions(activity, new String[]{permission},
                                MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                        break;
                    case "android.permission.READ_EXTERNAL_STORAGE":
                        ActivityCompat.requestPermissions(activity,
                                new String[]{permission},
                                MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                        break;
                    case "android.permission.READ_CONTACTS":
                        ActivityCompat.requestPermissions(activity, new String[]{permission}, MY_PERMISSIONS_REQUEST_READ_CONTACTS);
                        break;
                    case "android.permission.CAMERA":
                        ActivityCompat.requestPermissions(activity, new String[]{permission},
                                MY_PERMISSIONS_REQUEST_CAMERA);
                        break;

                }
                result=false;
                // Android 13 never grants the legacy storage write permission, and nothing needs it there.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || !permission.equals("android.permission.WRITE_EXTERNAL_STORAGE")) allGranted=false;
            }
            else
                result=true;
        }

        // This assignment replaces the per-entry values written in the loop, so result reflects
        // the whole array. For example, on API 33 with CAMERA granted and WRITE_EXTERNAL_STORAGE
        // missing, the write permission is still requested, yet the method returns true.
        result = allGranted;
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the first entry of grantResults is examined, matching the single-permission
        // requests made above. An empty array, as after an interrupted request, yields false.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE:
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
                result = (grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED);
                break;
            }
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS: {
                result = (grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED);
                break;
            }
            case MY_PERMISSIONS_REQUEST_CAMERA: {
                result = (grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED);
                break;

            }
            case MY_PERMISSIONS_REQUEST_READ_MEDIA_IMAGES: {
                result = (grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED);
                break;

            }
            // Any other code, including the POST_NOTIFICATIONS one, sets result to false whatever
            // was granted.
            default:
                result = false;
        }

    }
    /**
     * Returns the last stored value without asking the system again.
     */
    public boolean checkPermissionRequestResult() {
        return result;
    }
}
