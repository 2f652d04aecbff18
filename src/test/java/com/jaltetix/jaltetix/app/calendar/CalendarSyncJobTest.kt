/*
 * Tests the calendar sync in two stages. First, a boot broadcast to StartServiceReceiver must
 * leave exactly one pending job, and its service must be CalendarSyncJob. Second, running that job
 * must fetch an iCalendar file served by BackendStandIn and insert a calendar row and its event
 * into the device's calendar provider. Before each test, Build.INSTANCE is repointed at the local
 * backend so the app's URLs resolve to files in the temporary folder, and after each test it is
 * restored.
 */
package com.jaltetix.jaltetix.app.calendar

import android.Manifest
import android.app.job.JobScheduler
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ProviderInfo
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.CalendarContract
import com.jaltetix.backend.BackendStandIn
import com.jaltetix.core.common.config.Build
import com.jaltetix.core.common.config.BuildConf
import com.jaltetix.jaltetix.app.CalendarSyncJob
import com.jaltetix.jaltetix.app.StartServiceReceiver
import com.jaltetix.jaltetix.app.database.TaDbValue
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The boot broadcast schedules the sync; the job writes a served calendar's events into the device calendar. */
@RunWith(RobolectricTestRunner::class)
class CalendarSyncJobTest {

    /** The device's calendar provider: keeps what is inserted, finds nothing. */
    class DeviceCalendar : ContentProvider() {
        /**
         * Every insert is recorded with its URI in call order, so the test can check which row
         * came first and find the event row by path.
         */
        val inserted = mutableListOf<Pair<Uri, ContentValues>>()
        override fun onCreate() = true
        /**
         * Every query returns an empty cursor with the requested columns, so the job finds no
         * existing calendar or event and has to insert both.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = MatrixCursor(p)
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            inserted += uri to values!!
            // The returned id is the 1-based position in the list, so the first insert, the
            // calendar, gets id 1, which the event is later expected to reference.
            return ContentUris.withAppendedId(uri, inserted.size.toLong())
        }
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun getType(uri: Uri) = null
    }

    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var backend: BackendStandIn
    /**
     * Keeps the configuration in force before the test so restore() can put it back;
     * Build.INSTANCE is a shared static and would otherwise carry into later tests.
     */
    private lateinit var production: BuildConf
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun pointTheAppAtTheStandIn() {
        backend = BackendStandIn(folder.root.toPath())
        production = Build.INSTANCE
        Build.INSTANCE = object : BuildConf() {
            override fun getProtocol() = "http"
            override fun getHost() = "127.0.0.1:${backend.port()}"
            // The path prefix is the backend's base URL, so paths the app builds from it resolve
            // to files under folder.root.
            override fun getPathPrefix() = backend.baseUrl()
        }
    }

    @After
    fun restore() {
        backend.close()
        Build.INSTANCE = production
    }

    @Test
    fun bootBroadcastSchedulesTheSync() {
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setClass(app, StartServiceReceiver::class.java))
        // The broadcast is delivered on the main looper; idling it runs the receiver's onReceive
        // before the scheduler is read.
        shadowOf(Looper.getMainLooper()).idle()

        // single() fails if the receiver scheduled no job or more than one.
        val job = app.getSystemService(JobScheduler::class.java).allPendingJobs.single()
        assertEquals(CalendarSyncJob::class.java.name, job.service.className)
    }

    @Test
    fun jobWritesTheServedCalendarsEvents() {
        folder.root.resolve("calendars").mkdirs()
        // The file path mirrors the URL path stored below. The body is CRLF-separated iCalendar
        // with a Europe/Berlin timezone block and one event whose times are given in UTC.
        folder.root.resolve("calendars/cal--team42").writeText(
            listOf("BEGIN:VCALENDAR", "VERSION:2.0", "PRODID:-//t//t//EN", "X-WR-CALNAME:Team",
                "BEGIN:VTIMEZONE", "TZID:Europe/Berlin", "BEGIN:STANDARD", "DTSTART:19701025T030000",
                "TZOFFSETFROM:+0200", "TZOFFSETTO:+0100", "END:STANDARD", "END:VTIMEZONE",
                "BEGIN:VEVENT", "UID:e1", "DTSTAMP:20260101T000000Z", "DTSTART:20260110T180000Z",
                "DTEND:20260110T200000Z", "SUMMARY:Training", "LOCATION:Field 2", "END:VEVENT",
                "END:VCALENDAR").joinToString("\r\n", postfix = "\r\n"))
        // The keys of the stored map are the calendar URLs the job syncs; here there is one,
        // pointing at the file just written.
        TaDbValue.set(CalendarSyncJob.CAL_SYNC_URLS_KEY, mapOf("${backend.baseUrl()}/calendars/cal--team42" to "1"))
        // (as on Android 13 and later, the legacy storage write permission is not granted)
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        // Registering the provider under CalendarContract.AUTHORITY routes the job's content
        // resolver calls to DeviceCalendar.
        val calendar = Robolectric.buildContentProvider(DeviceCalendar::class.java)
            .create(ProviderInfo().apply { authority = CalendarContract.AUTHORITY }).get()
        val job = Robolectric.buildService(CalendarSyncJob::class.java).create().get()

        // True means the job carries on after returning. The loop polls for up to 20 seconds,
        // idling the main looper every 50 ms so work posted back to it can run, until the job is
        // reported finished.
        assertTrue(job.onStartJob(null))
        val deadline = System.currentTimeMillis() + 20_000
        while (!shadowOf(job).isJobFinished && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertTrue(shadowOf(job).isJobFinished)
        // The first insert must go to the Calendars table, named from the file's X-WR-CALNAME
        // line.
        val (calendarUri, calendarValues) = calendar.inserted[0]
        assertEquals(CalendarContract.Calendars.CONTENT_URI.path, calendarUri.path)
        assertEquals("Team", calendarValues.getAsString(CalendarContract.Calendars.NAME))
        val (_, event) = calendar.inserted.single { it.first.path == CalendarContract.Events.CONTENT_URI.path }
        assertEquals("Training", event.getAsString(CalendarContract.Events.TITLE))
        assertEquals("Field 2", event.getAsString(CalendarContract.Events.EVENT_LOCATION))
        // The expected value is the event's UTC DTSTART as milliseconds since the epoch, while the
        // event still carries the timezone id declared in the calendar.
        assertEquals(1768068000000L, event.getAsLong(CalendarContract.Events.DTSTART))
        assertEquals("Europe/Berlin", event.getAsString(CalendarContract.Events.EVENT_TIMEZONE))
        // 1 is the id DeviceCalendar returned for the calendar insert, so the event is linked to
        // the calendar just created.
        assertEquals(1L, event.getAsLong(CalendarContract.Events.CALENDAR_ID))
    }
}
