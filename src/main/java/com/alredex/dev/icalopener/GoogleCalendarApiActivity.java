/*
 * Opens from an intent built by intent(), makes sure both calendar permissions are held, then
 * hands the events to GoogleCalendarApiService on a background thread and closes. When a
 * permission is missing, onCreate asks for both, and onRequestPermissionsResult takes over. If
 * they are granted it runs the same sync. If not, it shows a toast and finishes.
 */
package com.alredex.dev.icalopener;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import net.fortuna.ical4j.model.component.VEvent;

import java.util.ArrayList;

/**
 * Asks for the calendar permissions, then writes the events it was started with into the user's
 * calendar (GoogleCalendarApiService) and closes.
 */
public class GoogleCalendarApiActivity extends Activity {

    private static final String EXTRA_CALENDAR_NAME = "calendarName";
    private static final String EXTRA_TIME_ZONE = "tzId";
    private static final String EXTRA_EVENTS = "events";
    private static final String EXTRA_IS_JOB_SERVICE = "isJobService";
    private static final int PERMISSION_REQUEST_CODE = 7261;

    /**
     * The events travel as one Serializable ArrayList extra, and sync reads it back under the same
     * key.
     */
    public static Intent intent(Context context, String calendarName, String tzId, ArrayList<VEvent> events, boolean isJobService) {
        return new Intent(context, GoogleCalendarApiActivity.class)
                .putExtra(EXTRA_CALENDAR_NAME, calendarName)
                .putExtra(EXTRA_TIME_ZONE, tzId)
                .putExtra(EXTRA_EVENTS, events)
                .putExtra(EXTRA_IS_JOB_SERVICE, isJobService);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both permissions may already be held on a later launch, and then no dialog is shown.
        if (hasPermissions()) {
            sync();
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR},
                    PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers to other request codes are left to the base class.
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return;
        }
        // The permissions are checked again instead of reading grantResults, so a partial grant
        // still counts as a refusal.
        if (hasPermissions()) {
            sync();
        } else {
            Toast.makeText(this, "Calendar access is needed to add the events", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private boolean hasPermissions() {
        return checkSelfPermission(Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }

    @SuppressWarnings("unchecked")
    private void sync() {
        final Context appContext = getApplicationContext();
        final String calendarName = getIntent().getStringExtra(EXTRA_CALENDAR_NAME);
        final String tzId = getIntent().getStringExtra(EXTRA_TIME_ZONE);
        // This is null when the extra is absent. Then nothing is written, but the activity still
        // finishes.
        final ArrayList<VEvent> events = (ArrayList<VEvent>) getIntent().getSerializableExtra(EXTRA_EVENTS);
        if (events != null) {
            // The calendar provider is written off the main thread.
            new Thread(() -> new GoogleCalendarApiService().syncCalenderData(appContext, calendarName, tzId, events)).start();
        }
        // Finishes at once without waiting. The thread uses only the application context and
        // values read before it started.
        finish();
    }
}
