/*
 * Fetches an HTML ad from the app's own ad server and shows it in a web view covered by a
 * transparent click layer. load sends a GET to app_serve with targeting from getRequestParams, and
 * processResult branches on the HTTP status. A 200 builds the banner, a 204 shows nothing, and any
 * other code restarts the waterfall with the original args. After the page finishes, JavaScript
 * copies the click URL from a data attribute into clickUrl, and tapping the layer opens that URL
 * in a browser.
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

public class ComposeTaaBanner extends ComposeAdUnit {
    public ComposeTaaBanner(ComposeCacheableWaterfall waterfall) {
        super(waterfall);
    }

    /**
     * Both callbacks go through processResult, and a failure passes an empty body together with
     * the error's status code.
     */
    void load(final TaJsonObject args, final AdParams params) {
        HttpMethod.GET
                .async(Build.INSTANCE.getTaaPathPrefix() + "/app_serve",
                        getRequestParams(params).toImmutable(),
                        new TaHttpCallback() {
                            @Override
                            public void onHttpSuccess(TaHttpResponse response) {
                                processResult(response.asString(), response.getCode(), args, params);
                            }

                            @Override
                            public void onHttpFailure(TaHttpError error) {
                                processResult("", error.getCode(), args, params);
                            }
                        })
                .execute();
    }

    private void processResult(String adHtml, Integer responseCode, TaJsonObject args, AdParams params) {
        // A missing status code counts as 0 and reaches the default branch, so a failure without a
        // code restarts the waterfall.
        if (responseCode == null) responseCode = 0;
        switch (responseCode) {
            case HttpURLConnection.HTTP_OK:
                createBanner(adHtml, params);
                break;
            case HttpURLConnection.HTTP_NO_CONTENT:
                // The server had no ad, so nothing is displayed and the waterfall is not
                // restarted.
                break;
            default:
                // Restarts the waterfall with the same args that load received.
                getWaterfall().start(args);
                break;
        }
    }

    private void createBanner(String adHtml, AdParams params) {
        // No progress indicator is shown while the HTML loads.
        GWebView webView = new GWebView(getContext(), ProgressIndicator.NULL) {
            @Override
            protected void onPageFinished() {
                super.onPageFinished();

                // Ads click url is captured via data holder
                String capturingJs = "document.getElementById('data_holder').dataset.adUrl";

                evaluateJavascript(capturingJs, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String rawValue) {
                        // evaluateJavascript delivers its result JSON-encoded, such as a quoted
                        // string or null, so it is parsed rather than used directly; lenient mode
                        // accepts a bare top-level value.
                        JsonReader reader = new JsonReader(new StringReader(rawValue));
                        reader.setLenient(true);
                        try {
                            // A missing element or attribute yields null, which leaves clickUrl
                            // unchanged.
                            if (reader.peek() != JsonToken.NULL) {
                                if (reader.peek() == JsonToken.STRING) {
                                    ComposeTaaBanner.this.clickUrl = reader.nextString();
                                }
                            }
                        } catch (IOException e) {
                            Log.e("TAG", "MainActivity: IOException", e);
                        } finally {
                            try {
                                reader.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                });
            }
        }.loadHtml(adHtml, Build.INSTANCE.getTaaPathPrefix());

        // TO CAPTURE CLICK URL
        AbstractLinearLayout clickLayout =
                new GLinearLayout(getContext())
                        .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        .onClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A tap before a URL has been captured does nothing.
                                if (clickUrl != null) {
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));
                                    getContext().startActivity(browserIntent);
                                }
                            }
                        });

        Integer height = params.getHeight();

        // The click layer is appended after the web view so it sits on top and receives taps. The
        // wrapper takes its height from the ad params, and no unit is passed to displayAd.
        displayAd(
                new GRelativeLayout<>(getContext())
                        .size(null, height)
                        .append(webView)
                        .append(clickLayout)
                , null);
    }

    /**
     * Written by the JavaScript callback and read by the click layer, and it stays null until a
     * string value has been captured.
     */
    private String clickUrl;

    /**
     * Builds the targeting JSON that is sent under json_encoded with format html. Hour and the
     * uppercased short weekday come from the device clock at request time, and publisher_id is
     * fixed at 1.
     */
    private TaParams getRequestParams(AdParams adParams) {
        DateTime now = DateTime.now();
        // The location is read without a null check, so the ad params must supply one.
        Location location = adParams.getLocation();
        TaJsonObject jAd = new TaJsonObject()
                .put("admin", adParams.isAdmin())
                .put("hour", now.getHour())
                .put("day", now.getShortDayOfWeek().toUpperCase())
                .put("width", adParams.getWidth())
                .put("height", adParams.getHeight())
                .put("publisher_id", 1)
                .put("gender", adParams.getGender().getTaaValue())
                .put("birth_year", adParams.getBirthYear())
                .put("country", adParams.getCountry())
                .put("latitude", location.getLatitude())
                .put("longitude", location.getLongitude())
                .put("state", adParams.getStateName());

        Long clubId = adParams.getClubId();
        // Club targeting is added only when a club id exists, and it uses the club's coordinates
        // rather than the device location.
        if (clubId != null) {
            JSONArray jAssociation = new JSONArray();
            String[] associationIds = adParams.getAssociationIds();
            if (associationIds != null) {
                for (int i = 0; i < associationIds.length; i++) {
                    try {
                        // Each id keeps its array index, and a null array gives an empty
                        // association list.
                        jAssociation.put(i, associationIds[i]);
                    } catch (JSONException e) {
                        TaLog.e(getClass(), "JSON building error", e);
                    }
                }
            }

            jAd.put("publisher_specific",
                    new TaJsonObject()
                            .put("admin", adParams.isAdmin())
                            .put("club", clubId)
                            .put("country", adParams.getCountry())
                            .put("latitude", adParams.getClubLatitude())
                            .put("longitude", adParams.getClubLongitude())
                            .put("sport", adParams.getSportName())
                            .put("state", adParams.getStateName())
                            .put("association", jAssociation));
        }

        TaLog.i(getClass(), "TAA params: " + jAd);

        return TaParams.create()
                .put("format", "html")
                .put("json_encoded", new TaJsonObject(jAd));
    }
}
