/*
 * Parses an iCalendar stream with ical4j into a Calendar, keeps its VEvent components, and hands
 * them on in batches of 50. Each batch goes either to GoogleCalendarApiActivity, with one started
 * intent and one CalendarListener callback on the context per batch, or to
 * GoogleCalendarApiService for background sync. The constructor does all parsing and event
 * extraction, so buildAllEvents only reads the stored calendar, event list and context. When
 * calendar was never assigned, buildAllEvents does nothing.
 */
package com.alredex.dev.icalopener;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.common.collect.Lists;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.cache.CacheException;

import net.fortuna.ical4j.data.CalendarBuilder;
import net.fortuna.ical4j.data.ParserException;
import net.fortuna.ical4j.data.UnfoldingReader;
import net.fortuna.ical4j.model.Calendar;
import net.fortuna.ical4j.model.Component;
import net.fortuna.ical4j.model.ComponentList;
import net.fortuna.ical4j.model.PropertyList;
import net.fortuna.ical4j.model.TimeZoneRegistry;
import net.fortuna.ical4j.model.TimeZoneRegistryFactory;
import net.fortuna.ical4j.model.component.VEvent;
import net.fortuna.ical4j.util.CompatibilityHints;
import net.fortuna.ical4j.util.MapTimeZoneCache;

public class ICALParser {

    private Calendar calendar;
    private Context context;

    private ArrayList<VEvent> events;

    /**
     * The system property and the compatibility hints are process-wide settings applied before the
     * registry and builder are created, so they also govern any other ical4j parsing in the
     * process. The stream is read here but not closed; the caller owns it. IOException and
     * ParserException from the build reach the caller; only CacheException is caught and logged.
     */
    public ICALParser(InputStream inputStream, Context context) throws IOException, ParserException {
        try {

            //create a cache for the timezone's
            System.setProperty("net.fortuna.ical4j.timezone.cache.impl", MapTimeZoneCache.class.getName());
            TimeZoneRegistry registry = TimeZoneRegistryFactory.getInstance().createRegistry();

            //set the calendar hints to relaxed
            CompatibilityHints.setHintEnabled(CompatibilityHints.KEY_RELAXED_PARSING, true);
            CompatibilityHints.setHintEnabled(CompatibilityHints.KEY_RELAXED_UNFOLDING, true);

            // UnfoldingReader joins folded continuation lines before parsing; InputStreamReader
            // decodes with the platform default charset.
            UnfoldingReader unfoldingReader = new UnfoldingReader(new InputStreamReader(inputStream), 3000);
            calendar = new CalendarBuilder(registry).build(unfoldingReader);
            // findAllEvents reads the calendar field, so it must run after the build.
            events = findAllEvents();
            this.context = context;
        } catch (CacheException e) {
            FirebaseCrashlytics.getInstance().log(e.getMessage());
            Log.e("icalParser ", "No caching provider configured " + "\n" + e.getMessage());
        }

    }

    /**
     * With isJobService false, the context must be a CalendarListener that can start activities,
     * because it is cast after each startActivity. With true, the context is only passed to
     * GoogleCalendarApiService. componentName is only forwarded to the listener callback.
     */
    public void buildAllEvents(boolean isJobService, String componentName) {
        if (calendar != null) {
            PropertyList list = calendar.getProperties();

            for (Object prop : list) {
                Log.e(getClass().getName(), "calendar prop : " + prop.toString());
            }
            ComponentList components = calendar.getComponents();

            for (Object prop : components) {
                Log.e(getClass().getName(), "calendar comp : " + prop.toString());
            }

            // Requires an X-WR-CALNAME property: its text form is trimmed and its first 13
            // characters are dropped to leave the name.
            String calName = list.getProperty("X-WR-CALNAME").toString().trim();
            String calendarName = calName.substring(13, calName.length());
            Log.e(getClass().getName(), "clander name === " + calendarName);

            // Requires a VTIMEZONE component with a TZID; the first one found is used for every
            // batch.
            String tzId = components.getComponent("VTIMEZONE").getProperty("TZID").getValue();

            // Lists.partition gives consecutive views of at most 50 events, so 120 events become
            // batches of 50, 50 and 20. Each batch is copied into a new ArrayList before it is
            // handed on.
            List<List<VEvent>> partions = Lists.partition(events, 50);
            for (List<VEvent> chunk : partions) {

                if (!isJobService) {
                    Intent intent = GoogleCalendarApiActivity.intent(this.context, calendarName, tzId, new ArrayList<>(chunk), false);
                    this.context.startActivity(intent);
                    ((CalendarListener) this.context).notify(calendarName, componentName, true);
                } else {
                    new GoogleCalendarApiService().syncCalenderData(this.context, calendarName, tzId, new ArrayList<>(chunk));
                }
            }
        }
    }

    /**
     * Keeps only VEvent components, in calendar order, and returns an empty list when calendar is
     * null or holds no events.
     */
    private ArrayList<VEvent> findAllEvents() {
        ArrayList<VEvent> answers = new ArrayList<>();
        if (calendar != null) {
            for (Component component : calendar.getComponents()) {
                VEvent event = null;
                if (component instanceof VEvent) {
                    event = (VEvent) component;
                }
                if (event != null) {
                    answers.add(event);
                }
            }
        }
        return answers;
    }
}
