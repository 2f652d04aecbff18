/*
 * Requests an HTML banner from the TAA server and, depending on the HTTP status, shows it, shows
 * nothing or starts the ad waterfall. The request parameters come from AdParams. User, time and
 * location data go into a JSON payload, and club data is added under publisher_specific when a
 * club id is present. The banner is a web view covered by a transparent clickable layer. Once the
 * page finishes loading, a script reads the click-through URL from the page, and a tap opens that
 * URL in an external activity.
 */
package com.jaltetix.jaltetix.component.type.ad;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import com.gani.lib.http.HttpMethod;
import com.gani.lib.ui.ProgressIndicator;
import com.gani.lib.ui.layout.AbstractLinearLayout;
import com.gani.lib.ui.layout.GLinearLayout;
import com.gani.lib.ui.layout.GRelativeLayout;
import com.gani.lib.ui.view.GWebView;
import com.gani.lib.utils.date.DateTime;
import com.jaltetix.core.common.config.Build;
import com.jaltetix.jaltetix.app.TaLog;
import com.jaltetix.jaltetix.app.http.TaHttpCallback;
import com.jaltetix.jaltetix.app.http.TaHttpError;
import com.jaltetix.jaltetix.app.http.TaHttpResponse;
import com.jaltetix.jaltetix.app.http.TaParams;
import com.jaltetix.jaltetix.app.json.TaJsonObject;

import java.io.IOException;
import java.io.StringReader;
import java.net.HttpURLConnection;

import org.json.JSONArray;
import org.json.JSONException;

public class ChatTaaBanner extends ChatAdUnit {
    /**
     * Filled asynchronously after the page loads and read by the overlay's click handler, so it is
     * null until the script result arrives.
     */
    private String clickUrl;

    public ChatTaaBanner(ChatCacheableWaterfall waterfall) {
        super(waterfall);
    }

    /**
     * Here args is the component's spec; it is handed back to the waterfall when the server does
     * not return a banner.
     */
    void load(final TaJsonObject args, final AdParams params) {
        HttpMethod.GET.async(
                Build.INSTANCE.getTaaPathPrefix() + "/app_serve",
                getRequestParams(params).toImmutable(), new TaHttpCallback() {
                    @Override
                    public void onHttpSuccess(final TaHttpResponse response) {
                        processResult(response.asString(), response.getCode(), args, params);
                    }

                    @Override
                    public void onHttpFailure(final TaHttpError e) {
                        // A failure is treated like a response with an empty body, so only the
                        // error code decides what happens next.
                        processResult("", e.getCode(), args, params);
                    }
                }
        ).execute();
    }

    private void processResult(String html, Integer responseCode, TaJsonObject args, AdParams params) {
        // A null code maps to 0 and falls into default. For example, a network failure with no
        // code starts the waterfall, while 204 leaves the slot empty and 200 renders the HTML.
        switch (responseCode == null ? 0 : responseCode) {
            case HttpURLConnection.HTTP_OK:
                createBanner(html, params);
                break;
            case HttpURLConnection.HTTP_NO_CONTENT:
                // No ad to show.
                break;
            // Status 320 is handled the same way as default: the waterfall runs from the units in
            // args.
            case 320:
                getWaterfall().start(args);
                break;
            default:
                getWaterfall().start(args);
                break;
        }
    }

    /**
     * Draws the banner with a web view under a full-size clickable layer. The layer catches taps,
     * so clicks go to clickUrl rather than to links inside the page.
     */
    private void createBanner(String html, AdParams params) {
        GWebView grid = new GWebView(getContext(), ProgressIndicator.NULL) {
            @Override
            protected void onPageFinished() {
                super.onPageFinished();

                // Read the ad's click-through URL from the served page.
                evaluateJavascript("document.getElementById('data_holder').dataset.adUrl", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        // evaluateJavascript delivers its result JSON-encoded, so a string comes
                        // back quoted. The lenient reader unquotes it, and a JSON null or a
                        // non-string value leaves clickUrl unchanged.
                        JsonReader reader = null;

                        try {
                            reader = new JsonReader(new StringReader(s));
                            reader.setLenient(true);

                            if (reader.peek() != JsonToken.NULL) {
                                if (reader.peek() == JsonToken.STRING) {
                                    clickUrl = reader.nextString();
                                }
                            }
                        } catch (IOException e) {
                            Log.e("TAG", "MainActivity: IOException", e);
                        } finally {
                            try {
                                if (reader != null) {
                                    reader.close();
                                }
                            } catch (IOException ignore) {
                                //ignore
                            }
                        }
                    }
                });
            }
        }.loadHtml(html, Build.INSTANCE.getTaaPathPrefix());

        AbstractLinearLayout clickable = new GLinearLayout(getContext())
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .onClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // A tap before the script result arrives, or on a page without the URL,
                        // does nothing.
                        if (clickUrl != null) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));
                            getContext().startActivity(intent);
                        }
                    }
                });

        // Only the height is fixed, taken from params; the width is left unset.
        int height = params.getHeight();

        // The clickable layer is appended after the web view, so it is drawn above it and receives
        // the touches.
        GRelativeLayout<?> layout = new GRelativeLayout<>(getContext())
                .size(null, height)
                .append(grid)
                .append(clickable);

        // No unit JSON is passed, so no blockCta link is added.
        displayAd(layout, null);
    }

    private TaParams getRequestParams(AdParams p) {
        DateTime now = DateTime.now();
        Location location = p.getLocation();

        // The fields always sent: admin flag, the current hour, the short weekday name in upper
        // case, the slot size, a fixed publisher_id of 1, demographics, and the user's country,
        // coordinates and state.
        TaJsonObject payload = new TaJsonObject()
                .put("admin", p.isAdmin())
                .put("hour", now.getHour())
                .put("day", now.getShortDayOfWeek().toUpperCase())
                .put("width", p.getWidth())
                .put("height", p.getHeight())
                .put("publisher_id", 1)
                .put("gender", p.getGender().getTaaValue())
                .put("birth_year", p.getBirthYear())
                .put("country", p.getCountry())
                .put("latitude", location.getLatitude())
                .put("longitude", location.getLongitude())
                .put("state", p.getStateName());

        // The club block is sent only when a club id exists, and then it carries the association
        // ids as a JSON array; with no ids, that array is empty.
        Long clubId = p.getClubId();

        if (clubId != null) {
            JSONArray array = new JSONArray();

            String[] associationIds = p.getAssociationIds();
            if (associationIds != null) {
                for (int i = 0; i < associationIds.length; i++) {
                    try {
                        // Each id keeps its index in the array, and a failed put is logged and
                        // skipped.
                        array.put(i, associationIds[i]);
                    } catch (JSONException e) {
                        TaLog.e(getClass(), "JSON building error", e);
                    }
                }
            }

            payload.put("publisher_specific", new TaJsonObject()
                    .put("admin", p.isAdmin())
                    .put("club", clubId)
                    .put("country", p.getCountry())
                    .put("latitude", p.getClubLatitude())
                    .put("longitude", p.getClubLongitude())
                    .put("sport", p.getSportName())
                    .put("state", p.getStateName())
                    .put("association", array)
            );

        }

        TaLog.i(getClass(), "TAA params: " + payload);

        // The payload goes out as a single json_encoded parameter, with format set to html so the
        // server returns markup.
        return TaParams.create()
                .put("format", "html")
                .put("json_encoded", new TaJsonObject(payload));
    }

}
