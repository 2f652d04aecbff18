/*
 * Runs as a scheduled JobService: it reads the stored map of calendar URLs, starts one
 * DownloadFileFromURL per key, and feeds each downloaded file to ICALParser in job-service mode.
 * pendingDownloads counts outstanding downloads so that jobFinished is called once, after the last
 * download callback. On stop, running downloads are cancelled and JobSchedulerUtil books the next
 * run. notify(String) removes stored entries whose value matches a given string.
 */
package com.jaltetix.jaltetix.app;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.reflect.TypeToken;
import com.alredex.dev.icalopener.CalendarListener;
import com.alredex.dev.icalopener.ICALParser;
import com.jaltetix.jaltetix.app.database.TaDbValue;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import net.fortuna.ical4j.data.ParserException;

public class CalendarSyncJob extends JobService implements CalendarListener, DowloadListener {

    /**
     * TaDbValue key for the URL map; its keys are the URLs to download and its values are what
     * notify(String) compares against.
     */
    public static String CAL_SYNC_URLS_KEY = "calSyncUrls";
    /**
     * Static, so it is shared by every instance; it is replaced at each onStartJob, and onStopJob
     * cancels whatever it holds.
     */
    private static LinkedList<DownloadFileFromURL> dowloadTasks;
    private final AtomicInteger pendingDownloads = new AtomicInteger();

    @Override
    public boolean onStartJob(JobParameters params) {
        Map<String, String> map = TaDbValue.get(CalendarSyncJob.CAL_SYNC_URLS_KEY, new TypeToken<Map<String, String>>() {
        });
        dowloadTasks=new LinkedList<>();
        // Set to the full count before any task is executed; three URLs give 3, and jobFinished
        // follows the third path callback.
        pendingDownloads.set(map != null ? map.size() : 0);
        if (map != null && map.size() > 0) {
            TaLog.e(getClass(), "urls size = " + map.size());
            String[] mapkeys = map.keySet().toArray(new String[map.keySet().size()]);

            for (String key : mapkeys) {
                DownloadFileFromURL task = new DownloadFileFromURL();
                TaLog.e(getClass(), "stroed url = " + key);
                dowloadTasks.add(task);
                task.setListener(this, params);
                task.execute(key, null, null);
            }
        }
        // Returning true tells the system that work goes on until jobFinished; with no stored URLs
        // the job ends at once.
        return !dowloadTasks.isEmpty();
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        //stop all tasks
        for (DownloadFileFromURL task: dowloadTasks) {
            if(task!=null){
                task.cancel(true);
            }
        }
        // Books a fresh run two to three hours out, and returning true also asks the system to
        // reschedule the stopped job.
        JobSchedulerUtil.scheduleJob(getApplicationContext());
        return true;
    }


    /**
     * A null path means the download wrote no file. Once every download has reported, either way,
     * jobFinished is called with a reschedule requested.
     */
    @Override
    public void notify(String filePathLocal, JobParameters params) {
        if (filePathLocal != null) {
            // The stream is closed by try-with-resources after parsing; buildAllEvents(true, null)
            // sends events to the background sync service instead of starting activities.
            try (FileInputStream iCalendarFileInputStream = new FileInputStream(filePathLocal)) {
                ICALParser parser = new ICALParser(iCalendarFileInputStream, this);
                parser.buildAllEvents(true, null);
            } catch (IOException e) {
                TaLog.e(getClass(), " input output fail " + e);
                FirebaseCrashlytics.getInstance().log(String.valueOf(e.getMessage()));
            } catch (ParserException e) {
                TaLog.e(getClass(), " massive parser fail " + e);
                FirebaseCrashlytics.getInstance().log(String.valueOf(e.getMessage()));
            }
        }
        if (pendingDownloads.decrementAndGet() == 0) {
            jobFinished(params, true);
        }
    }

    /**
     * Left empty; this job relies only on the JobParameters form of the download callback.
     */
    @Override
    public void notify(String path, String storedURl) {

    }

    /**
     * Left empty; sync results are not tracked by the job.
     */
    @Override
    public void notify(String calName, String componentName, boolean syncSuccess) {

    }

    /**
     * Rebuilds the stored map without any entry whose value equals idx and writes it back, so
     * {a=1, b=2} with idx "1" stores {b=2}. The stored map must exist. Kept entries are copied
     * into newMap before the iterator empties the loaded map.
     */
    @Override
    public void notify(String idx) {
        Map<String, String> map = TaDbValue.get(CalendarSyncJob.CAL_SYNC_URLS_KEY, new TypeToken<Map<String, String>>() {
        });
        Map<String, String> newMap = new HashMap<>();

        for (Iterator it = map.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry pair = (Map.Entry) it.next();

            TaLog.e(getClass(), "pair key : " + pair.getKey() + "\npair value : " + pair.getValue());
            if (!pair.getValue().toString().contentEquals(idx)) {
                newMap.put(pair.getKey().toString(), pair.getValue().toString());
            }

            it.remove();
        }

        // Store the remaining urls
        TaDbValue.set(CalendarSyncJob.CAL_SYNC_URLS_KEY, newMap);
    }
}
