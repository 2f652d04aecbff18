/*
 * Writes a batch of calendar events into the device calendar provider. syncCalenderData checks the
 * permissions, then findOrCreateCalendar finds or creates a local calendar for the batch.
 * writeEvent then runs for each event. findOrCreateCalendar looks the calendar up by the fixed
 * account name, the local account type and the calendar name, and creates it as a sync adapter
 * when none matches. writeEvent turns an event into provider columns. It updates the row with the
 * same UID in that calendar, or inserts a new one. A failing event is logged and the rest are
 * still written.
 */
package com.alredex.dev.icalopener;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.util.Log;

import net.fortuna.ical4j.model.Date;
import net.fortuna.ical4j.model.DateTime;
import net.fortuna.ical4j.model.component.VEvent;
import net.fortuna.ical4j.model.property.DtEnd;

import java.util.ArrayList;

/**
 * Writes calendar events into the user's calendar on the device, in a calendar of their own named
 * after the subscribed calendar. An event already written (same UID) is updated, not added again.
 */
public class GoogleCalendarApiService {

    private static final String TAG = "GoogleCalendarApi";
    /**
     * The lookup and the creation of calendars both use this name. If it changed, existing
     * calendars would not be found and new ones would be made.
     */
    private static final String ACCOUNT_NAME = "jaltetix";

    /**
     * Does nothing without the calendar permissions. tzId is the time zone of the calendar
     * and of its timed events.
     */
    public void syncCalenderData(Context context, String calendarName, String tzId, ArrayList<VEvent> events) {
        // Checked here too, because the method writes to the provider whether or not the activity
        // asked for permission first.
        if (context.checkSelfPermission(Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "No calendar permission, " + calendarName + " not synced");
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        long calendarId = findOrCreateCalendar(resolver, calendarName, tzId);
        // findOrCreateCalendar returns -1 when the provider gave back no uri for the new calendar.
        if (calendarId < 0) {
            Log.e(TAG, "Could not make calendar " + calendarName);
            return;
        }
        for (VEvent event : events) {
            // A RuntimeException from one event is only logged, so the remaining events are still
            // written.
            try {
                writeEvent(resolver, calendarId, tzId, event);
            } catch (RuntimeException e) {
                Log.e(TAG, "Event not written: " + e.getMessage());
            }
        }
    }

    private long findOrCreateCalendar(ContentResolver resolver, String calendarName, String tzId) {
        // If several calendars match, the first row returned is used.
        try (Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.ACCOUNT_NAME + " = ? AND " + CalendarContract.Calendars.ACCOUNT_TYPE + " = ? AND "
                        + CalendarContract.Calendars.NAME + " = ?",
                new String[]{ACCOUNT_NAME, CalendarContract.ACCOUNT_TYPE_LOCAL, calendarName}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        }
        // Reached when the cursor is null or empty, so a new calendar is made.
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(CalendarContract.Calendars.NAME, calendarName);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, calendarName);
        values.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, tzId);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        // Only a sync adapter may add a calendar, so the insert is made as one for the local account.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        Uri created = resolver.insert(uri, values);
        // parseId reads the new row's id from the last path segment of the returned uri.
        return created == null ? -1 : ContentUris.parseId(created);
    }

    private void writeEvent(ContentResolver resolver, long calendarId, String tzId, VEvent event) {
        // An event without a start date is skipped without any log entry.
        if (event.getStartDate() == null || event.getStartDate().getDate() == null) {
            return;
        }
        Date start = event.getStartDate().getDate();
        // An event without DTEND or DURATION lasts no time.
        DtEnd dtEnd = event.getEndDate();
        Date end = dtEnd != null && dtEnd.getDate() != null ? dtEnd.getDate() : start;
        // An ical4j Date that is not a DateTime holds a date only. For example, a start with no
        // time of day gives allDay true, ALL_DAY 1 and the time zone UTC.
        boolean allDay = !(start instanceof DateTime);

        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        // A missing summary becomes an empty title rather than no title.
        values.put(CalendarContract.Events.TITLE, event.getSummary() != null ? event.getSummary().getValue() : "");
        if (event.getDescription() != null) {
            values.put(CalendarContract.Events.DESCRIPTION, event.getDescription().getValue());
        }
        if (event.getLocation() != null) {
            values.put(CalendarContract.Events.EVENT_LOCATION, event.getLocation().getValue());
        }
        // getTime gives milliseconds since the epoch, which is the unit DTSTART and DTEND take.
        values.put(CalendarContract.Events.DTSTART, start.getTime());
        values.put(CalendarContract.Events.DTEND, end.getTime());
        values.put(CalendarContract.Events.ALL_DAY, allDay ? 1 : 0);
        // All-day events are kept in UTC, as the calendar provider requires.
        values.put(CalendarContract.Events.EVENT_TIMEZONE, allDay ? "UTC" : tzId);

        // An event without a UID skips the lookup and is always inserted as a new row.
        String uid = event.getUid() != null ? event.getUid().getValue() : null;
        if (uid != null) {
            values.put(CalendarContract.Events.UID_2445, uid);
            // The search is limited to this calendar, so rows in other calendars with the same UID
            // are left alone.
            try (Cursor cursor = resolver.query(CalendarContract.Events.CONTENT_URI,
                    new String[]{CalendarContract.Events._ID},
                    CalendarContract.Events.CALENDAR_ID + " = ? AND " + CalendarContract.Events.UID_2445 + " = ?",
                    new String[]{String.valueOf(calendarId), uid}, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    Uri existing = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, cursor.getLong(0));
                    // Every column in values is overwritten on the first matching row, and then
                    // the method returns without inserting.
                    resolver.update(existing, values, null, null);
                    return;
                }
            }
        }
        resolver.insert(CalendarContract.Events.CONTENT_URI, values);
    }
}
