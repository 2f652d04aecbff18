/*
 * Receives Firebase Cloud Messaging callbacks. onNewToken saves the new token in DbMap and then
 * posts it, form-encoded, to the server's device token endpoint on a background thread.
 * onMessageReceived takes the title and body from the notification block, or else from the JSON in
 * the "data" entry, and posts a notification. On API 24 and above it posts a grouped notification
 * plus a summary, after creating the channel and its group on API 26 and above. createIntent turns
 * the data JSON's url and ctl fields into the PendingIntent that opens the matching screen when
 * the notification is tapped.
 */
package com.jaltetix.jaltetix.app.push;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.gani.lib.ui.Ui;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.TaLog;
import com.jaltetix.jaltetix.app.database.DbMap;
import com.jaltetix.jaltetix.app.http.TaParams;
import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.component.controller.form.FormScreen;
import com.jaltetix.jaltetix.compose.base.ui.BaseActivity;
import com.jaltetix.jaltetix.compose.chat.ui.ChatActivity;
import com.jaltetix.jaltetix.compose.common.ui.util.AppLinksUtil;
import com.jaltetix.jaltetix.screen.ComponentDetailScreen;
import com.jaltetix.jaltetix.screen.ListScreen;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Random;

import org.json.JSONException;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * DbMap key under which onNewToken stores the messaging token.
     */
    public static String DEVICE_UUID = "device_uuid";

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        // The token is saved locally before the network call, so it is kept even if registration
        // fails.
        DbMap.put(DEVICE_UUID, token);
            // The POST runs on its own thread so that the callback returns without waiting on the
            // network.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The body is a form-encoded pair, gcm_token=<URL-encoded token>.
                        String param = "gcm_token" + "=" +
                                URLEncoder.encode(token, "UTF-8");
                        String url = com.jaltetix.core.common.config.Build.INSTANCE.getPathPrefix() + "/device_tokens/register.json";

                        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                        try {
                        conn.setRequestMethod("POST");
                        conn.setDoInput(true);
                        conn.setDoOutput(true);

                        // Closing the writer at the end of this block finishes the request body
                        // before the response is read.
                        try (OutputStreamWriter writer = new OutputStreamWriter(conn.getOutputStream(), StandardCharsets.UTF_8)) {
                            writer.write(param);
                            writer.flush();
                        }
                        TaLog.e(getClass(), "Response Code : $responseCode \n URL : $url");
                        StringBuilder sb = new StringBuilder();
                        // getInputStream throws an IOException for error status codes, so only a
                        // successful response body is logged. Its lines are joined without
                        // separators.
                        try (BufferedReader br =
                                new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
                            String line = br.readLine();
                            while (line != null) {
                                sb.append(line);
                                line = br.readLine();
                            }
                        }
                        TaLog.e(getClass(), "Response : " + sb);
                        } finally {
                            conn.disconnect();
                        }
                    } catch (UnsupportedEncodingException e) {
                        FirebaseCrashlytics.getInstance().log(e.getMessage());
                    } catch (IOException e) {
                        FirebaseCrashlytics.getInstance().log(e.getMessage());

                    }

                }
            }).start();


    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // The "data" entry is expected to hold a JSON string. If parsing fails, dataJSONObject
        // stays null and the message is handled as if it carried no data.
        String dataString = remoteMessage.getData().get("data");
        TaJsonObject dataJSONObject = null;
        String messageBody;
        String title;

        if (dataString != null) {
            try {
                dataJSONObject = new TaJsonObject(dataString);
                TaLog.i(getClass(), "notification data object : " + dataJSONObject);
            } catch (JSONException e) {
                TaLog.w(getClass(), "json exception : " + e);
                FirebaseCrashlytics.getInstance().log(String.valueOf(e.getMessage()));
            }
        }


        // Title and body come from the notification block first, then from the "message" and
        // "title" fields of the data JSON, and otherwise from fixed text. The data JSON still
        // decides the tap target even when the notification block is present.
        if (remoteMessage.getNotification() != null) {

            messageBody = remoteMessage.getNotification().getBody();
            title = remoteMessage.getNotification().getTitle();

        } else if (dataJSONObject != null) {
            messageBody = dataJSONObject.getNullableString("message");
            title = dataJSONObject.getNullableString("title");
        } else {
            messageBody = " a";
            title = " b";
        }

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


        // API 24 and above post a grouped child plus a group summary. Older versions post a single
        // notification.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, getString(R.string.TA_NOTIFICATION_CHANNEL_ID))
                    .setSmallIcon(R.drawable.jaltetix2x)
                    .setContentTitle(title)
                    .setContentText(messageBody)
                    .setAutoCancel(true)
                    .setSound(sound)
                    .setGroup(getString(R.string.TA_NOTIFICATION_CHANNEL_NAME))
                    .setContentIntent(createIntent(dataJSONObject));

            // On API 26 and above a notification is shown only on an existing channel. Creating
            // the group and channel again with the same id on every message is allowed by the
            // platform.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {


                // The channel name string serves as both the group id and its label, and it
                // matches the setGroup key used by the builders.
                NotificationChannelGroup group = new NotificationChannelGroup(
                        getString(R.string.TA_NOTIFICATION_CHANNEL_NAME), getString(R.string.TA_NOTIFICATION_CHANNEL_NAME));
                manager.createNotificationChannelGroup(group);

                NotificationChannel notificationChannel = new NotificationChannel(getString(R.string.TA_NOTIFICATION_CHANNEL_ID), getString(R.string.TA_NOTIFICATION_CHANNEL_NAME), NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setGroup(getString(R.string.TA_NOTIFICATION_CHANNEL_NAME));

                manager.createNotificationChannel(notificationChannel);
                notificationBuilder.setCategory(NotificationCompat.CATEGORY_REMINDER);
                notificationBuilder.setChannelId(getString(R.string.TA_NOTIFICATION_CHANNEL_ID));
            }


            // Tapping the summary opens BaseActivity on the unread items page as a non-root
            // screen.
            Intent resultIntent = new Intent(this, BaseActivity.class);
            resultIntent.putExtra("ARGUMENT_KEY_BASE_ACTIVITY_PAGE_URL", com.jaltetix.core.common.config.Build.INSTANCE.getPathPrefix()+"/membership_unread_items.json?_detail=v1");
            resultIntent.putExtra("ARGUMENT_NOT_ROOT_ACTIVITY", true);
            // A random action makes each Intent distinct, so PendingIntent does not reuse an
            // earlier one with stale extras.
            resultIntent.setAction(String.valueOf(new Random().nextInt()));

            // The summary notification collapses the group's children and shares the same group
            // key and channel.
            NotificationCompat.Builder summery = new NotificationCompat.Builder(this, getString(R.string.TA_NOTIFICATION_CHANNEL_ID))
                    .setSmallIcon(R.drawable.jaltetix2x)
                    .setAutoCancel(true)
                    .setSound(sound)
                    .setGroupSummary(true)
                    .setGroup(getString(R.string.TA_NOTIFICATION_CHANNEL_NAME))
                    .setContentIntent(PendingIntent.getActivity(this, new Random().nextInt(), resultIntent, PendingIntent.FLAG_MUTABLE));


            // The child ids are random in 0–24, so a repeated id replaces an older notification.
            // The summary always uses id 27, outside that range, so each message replaces the
            // previous summary.
            manager.notify(new Random().nextInt(25), notificationBuilder.build());
            manager.notify(27, summery.build());
        } else {
            // This pre-N path uses the builder without a channel id. The vibration pattern waits
            // 600 ms, vibrates for 400 ms, then pauses for 600 ms.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.jaltetix2x)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.jaltetix2x))
                    .setVibrate(new long[]{600, 400, 600})
                    .setContentTitle(title)
                    .setContentText(messageBody)
                    .setGroup(getString(R.string.TA_NOTIFICATION_CHANNEL_NAME))
                    .setSound(sound)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setAutoCancel(true)
                    .setContentIntent(createIntent(dataJSONObject));

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            Ui.run(new Runnable() {
                @Override
                public void run() {
                    manager.notify(new Random().nextInt(25), notificationBuilder.build());
                }
            });

        }
    }

    /**
     * Picks the tap target from the data JSON. ctlOverride replaces ctl when present, and both url
     * and ctl are required. The "chat" check comes first, then the Compose URL check, and then the
     * list, detail and form values.
     */
    private PendingIntent createIntent(TaJsonObject jObj) {

        if (jObj != null) {
            String url = jObj.getNullableString("url");
            Boolean disableCacheRender = jObj.getNullableBoolean("disableCacheRender");
            String ctl = jObj.getNullableString("ctl");
            String ctlOverride = jObj.getNullableString("ctlOverride");
            if (ctlOverride != null) {
                ctl = ctlOverride;
            }
            if (url != null && ctl != null) {
                if (ctl.equals("chat")) {
                    // Every "_list=v1" in the url becomes "_chat=v1", so a url ending in
                    // "?_list=v1" opens the chat variant of the same page.
                    url = url.replace("_list=v1", "_chat=v1");
                    Intent chatIntent = new Intent(this, ChatActivity.class);
                    chatIntent.putExtra("CHAT_CONTENT_KEY", url);
                    chatIntent.setAction(String.valueOf(new Random().nextInt()));
                    return PendingIntent.getActivity(this, new Random().nextInt(), chatIntent, PendingIntent.FLAG_IMMUTABLE);
                } else if (AppLinksUtil.isComposeEnabled(url)) {
                    Intent resultIntent = new Intent(this, BaseActivity.class);
                    resultIntent.putExtra("ARGUMENT_KEY_BASE_ACTIVITY_PAGE_URL", url);
                    resultIntent.putExtra("ARGUMENT_NOT_ROOT_ACTIVITY", true);
                    resultIntent.setAction(String.valueOf(new Random().nextInt()));
                    return PendingIntent.getActivity(this, new Random().nextInt(), resultIntent, PendingIntent.FLAG_IMMUTABLE);
                } else if (ctl.equals("list")) {
                    // The disableCacheRender flag read from the data JSON is passed through, and
                    // it may be null.
                    return PendingIntent.getActivity(this, new Random().nextInt(), ListScreen.intent(url, disableCacheRender), PendingIntent.FLAG_IMMUTABLE);
                } else if (ctl.equals("detail")) {
                    return PendingIntent.getActivity(this, new Random().nextInt(), ComponentDetailScreen.intent(url, new TaParams(), true), PendingIntent.FLAG_IMMUTABLE);
                } else if (ctl.equals("form")) {
                    return PendingIntent.getActivity(this, new Random().nextInt(), FormScreen.intent(url), PendingIntent.FLAG_IMMUTABLE);
                }
            }
        }

        // Fallback with request code 0, used when jObj is null, url or ctl is missing, or ctl
        // matches none of the cases.
        return PendingIntent.getActivity(this, 0, new Intent(""), PendingIntent.FLAG_IMMUTABLE);
    }
}
