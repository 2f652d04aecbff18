/*
 * Asks the server's app_serve path for an HTML banner, sending a JSON description built from
 * AdParams. processResult then branches on the status code. On 200 the HTML is rendered in a web
 * view with a full-size click layer on top. On 204 nothing is shown, and every other code,
 * including a missing one, restarts the waterfall with the same args. When the page finishes
 * loading, JavaScript reads the data_holder element's adUrl data attribute into clickUrl, and the
 * click layer opens that address with ACTION_VIEW.
 */
package com.jaltetix.jaltetix.component.type.ad;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.Log;
import android.view.View;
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

/**
 * An ad unit to process the TAA's banner
 */
public class TaaBanner extends AdUnit {

    /**
     * Stays null until the loaded page has given up a string URL; taps before that do nothing.
     */
    private String clickUrl;

    public TaaBanner(CacheableWaterfall waterfall) {
        super(waterfall);
    }

    void load(final TaJsonObject args, final AdParams params) {
        TaParams taParams = getRequestParams(params);
        TaHttpCallback callback = new TaHttpCallback() {
            // Success and failure both go through processResult, so the status code alone decides
            // what happens next; a failure passes empty HTML.
            @Override public void onHttpSuccess(TaHttpResponse response) {
                processResult(response.asString(), response.getCode(), args, params);
            }

            @Override
            public void onHttpFailure(TaHttpError error) {
                processResult("", error.getCode(), args, params);
            }
        };
        HttpMethod.GET
        .async(Build.INSTANCE.getTaaPathPrefix() + "/app_serve", taParams.toImmutable(), callback)
        .execute();
    }

    private void processResult(String responseHtml, Integer code, TaJsonObject args, AdParams params) {
        // A null code becomes 0, which falls through to the default branch and restarts the
        // waterfall.
        switch (code == null ? 0 : code) {
            case HttpURLConnection.HTTP_OK:
                createBanner(responseHtml, params);
                break;
            // 204 leaves the container empty and does not restart the waterfall.
            case HttpURLConnection.HTTP_NO_CONTENT:   // no content
                break;
            // 320 is handled the same way as every unlisted code: the waterfall starts again with
            // the original args.
            case 320:
                getWaterfall().start(args);
                break;
            default:    // all errors/failures
                getWaterfall().start(args);
        }
    }

    private void createBanner(String responseHtml, final AdParams params) {

        GWebView adView = new GWebView(getContext(), ProgressIndicator.NULL) {
            @Override
            protected void onPageFinished() {
                super.onPageFinished();
                // The callback gets the expression's result as JSON text, so a string comes back
                // quoted and a missing value comes back as null.
                evaluateJavascript("document.getElementById('data_holder').dataset.adUrl", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        JsonReader reader = new JsonReader(new StringReader(value));
                        // Lenient mode lets the reader accept a bare top-level value such as a
                        // quoted string.
                        reader.setLenient(true);
                        try {
                            // A null or non-string result leaves clickUrl unchanged.
                            if (reader.peek() != JsonToken.NULL) {
                                if (reader.peek() == JsonToken.STRING) {
                                    clickUrl = reader.nextString();
                                }
                            }
                        } catch (IOException e) {
                            Log.e("TAG", "MainActivity: IOException", e);
                        } finally {
                            try {
                                reader.close();
                            } catch (IOException e) {
                                // NOOP
                            }
                        }
                    }
                });
            }
        }.loadHtml(responseHtml, Build.INSTANCE.getTaaPathPrefix());

        // Appended after the web view in the relative layout, this full-size layer sits on top of
        // it and takes the taps, so a click opens clickUrl instead of reaching the page.
        AbstractLinearLayout clickLayout =
        new GLinearLayout(getContext())
        .size(MATCH_PARENT, MATCH_PARENT)
        .onClick(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (clickUrl != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));
                    getContext().startActivity(intent);
                }
            }
        });

        // The panel gets the requested height, the same value sent to the server.
        int height = params.getHeight();

        GRelativeLayout<?> adViewPanel = new GRelativeLayout<>(getContext())
            .size(null, height)
            .append(adView)
            .append(clickLayout)
        ;
        displayAd(adViewPanel, null);
    }

    private TaParams getRequestParams(AdParams params) {
        // The hour and the upper-cased day name come from the device clock at request time.
        DateTime dt = DateTime.now();
        Location loc = params.getLocation();

        TaJsonObject jsonObject = new TaJsonObject()
                .put("admin", params.isAdmin())
                .put("hour", dt.getHour())
                .put("day", dt.getShortDayOfWeek().toUpperCase())
                .put("width", params.getWidth())
                .put("height", params.getHeight())
                .put("publisher_id", 1) // always 1 for app
                .put("gender", params.getGender().getTaaValue())
                .put("birth_year", params.getBirthYear())
                .put("country", params.getCountry())
                .put("latitude", loc.getLatitude())
                .put("longitude", loc.getLongitude())
                .put("state", params.getStateName())
        ;

        // The publisher_specific block is added only when a club is set, and it uses the club's
        // coordinates rather than the device location.
        Long clubId = params.getClubId();
        if (clubId != null) {
            JSONArray associations = new JSONArray();
            String[] assocs = params.getAssociationIds();
            if (assocs != null) {
                // Each association id is copied at the same index; an entry that fails is logged
                // and the loop carries on.
                for (int i = 0; i < assocs.length; i++) {
                    try {
                        associations.put(i, assocs[i]);
                    } catch (JSONException e) {
                        TaLog.e(getClass(), "JSON building error", e);
                    }
                }
            }

            TaJsonObject publisherSpecific = new TaJsonObject()
                .put("admin", params.isAdmin())
                .put("club", clubId)
                .put("country", params.getCountry())
                .put("latitude", params.getClubLatitude())
                .put("longitude", params.getClubLongitude())
                .put("sport", params.getSportName())
                .put("state", params.getStateName())
                .put("association", associations)
            ;

            jsonObject.put("publisher_specific", publisherSpecific);
        }

        TaLog.i(getClass(), "TAA params: " + jsonObject);

        // The full JSON goes in a single json_encoded parameter, with format set to html to match
        // the HTML handling in processResult.
        return TaParams.create()
            .put("format", "html")
            .put("json_encoded", new TaJsonObject(jsonObject))
        ;
    }

}
