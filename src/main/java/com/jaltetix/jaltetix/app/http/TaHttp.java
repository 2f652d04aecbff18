/*
 * Configures GHttp for the app's own server. The base URL comes from Build, and the response and
 * alert factories make the base class produce TaHttpResponse and TaHttpAlert objects. Before each
 * request, prepareConnection checks the URL against the configured protocol and host. Only when it
 * matches does it attach device, language, ETag and subscription headers, log them and set both
 * timeouts. getSubscriptionExp reads a stored expiry value through TaDbValue, so the header
 * appears only after something has saved it.
 */
package com.jaltetix.jaltetix.app.http;

import com.gani.lib.http.GHttp;
import com.gani.lib.http.GHttpAlert;
import com.gani.lib.http.GHttpResponse;
import com.gani.lib.http.GImmutableParams;
import com.gani.lib.http.HttpMethod;
import com.gani.lib.ui.style.Length;
import com.google.gson.reflect.TypeToken;
import com.jaltetix.core.common.config.Build;
import com.jaltetix.jaltetix.app.TaLog;
import com.jaltetix.jaltetix.app.database.DbMap;
import com.jaltetix.jaltetix.app.database.TaDbValue;
import com.jaltetix.jaltetix.app.push.MyFirebaseMessagingService;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TaHttp extends GHttp<GImmutableParams> {

    /**
     * In milliseconds, so 60 000 gives 60 seconds, applied separately to connect and to read.
     */
    private static final int TIMEOUT= 60*1000;

    @Override
    protected GHttpResponse createHttpResponse(String url) {
        return new TaHttpResponse(url);
    }

    @Override
    public GHttpAlert alertHelper() {
        return new TaHttpAlert();
    }

    @Override
    public String baseUrl() { return Build.INSTANCE.getPathPrefix();}

    /**
     * Matching is case-sensitive and exact, so "GET", null or any unknown string all give POST.
     */
    public static HttpMethod httpMethod(String method) {
        if(method != null)
            switch (method) {
                case "post":
                    return HttpMethod.POST;
                case "get":
                    return HttpMethod.GET;
                case "delete":
                    return HttpMethod.DELETE;
                case "put":
                    return HttpMethod.PUT;
            }

        return HttpMethod.POST;
    }

    @Override
    protected void prepareConnection(HttpURLConnection connection, GImmutableParams data, HttpMethod httpMethod) {
        // The URL must be the configured protocol, "://", any one character, a run of letters or
        // digits, a dot, then the host. A URL on the bare host, with no subdomain in front, fails
        // this test and returns before the timeouts below are set, so it keeps the connection's
        // defaults.
        if(!connection.getURL().toString().matches("^"+ Build.INSTANCE.getProtocol() +"://.[A-Za-z0-9]+\\."+ Build.INSTANCE.getHost() +".*"))
            return;
        boolean apiCall= connection.getURL().toString().contains(Build.INSTANCE.getHost());
        if(apiCall) {
            // Build and version values are fixed strings, sent unchanged on every matching
            // request.
            connection.setRequestProperty("JalteTix-Build", "org.gradle.api.internal.provider.sources.process.DefaultExecOutput$DefaultStandardStreamContent@54bdc198");
            connection.setRequestProperty("JalteTix-Version", "7.6.1-rc.8");
            connection.setRequestProperty("JalteTix-DeviceOS", "android");
            connection.setRequestProperty("JalteTix-DeviceManufacturer", android.os.Build.MANUFACTURER);
            connection.setRequestProperty("JalteTix-DeviceModel", android.os.Build.MODEL);
            connection.setRequestProperty("JalteTix-DeviceWidth", Integer.valueOf(Length.windowWidthPx()).toString());
            // The UUID is whatever DbMap holds under the push service's key at the time of the
            // request.
            connection.setRequestProperty("JalteTix-DeviceRemoteDeviceUUID",
                    DbMap.get(MyFirebaseMessagingService.DEVICE_UUID));
            connection.setRequestProperty("JalteTix-DeviceHeight", Integer.valueOf(Length.windowHeightPx()).toString());
            // Java's Locale reports Indonesian with the legacy code "in", so it is mapped before
            // sending.
            connection.setRequestProperty("JalteTix-Language", normalizeLanguageCode(Locale.getDefault().getLanguage()));
            // Response caching is turned on only for these matching requests, not for the
            // early-return case.
            connection.setUseCaches(true);
            Object o;
            // An "eTag" parameter becomes If-None-Match; TaRestCallback then treats the resulting
            // 304 as handled rather than as a network failure.
            if ((o = data.get("eTag")) != null)
                connection.setRequestProperty("If-None-Match", o.toString());
            String iABSubExp = getSubscriptionExp();

            // A formatted expiry is always 16 characters ("yyyy-MM-dd HH:mm"), so any stored value
            // passes the length test; only a missing value suppresses the header.
            if(iABSubExp != null && iABSubExp.length() > 5)
                connection.setRequestProperty("JalteTix-RemoveAdsPurchase", iABSubExp);

            // Logs every request property, including the device UUID, at info level.
            TaLog.i(getClass(), "Preparing connection ...");
            for(Map.Entry<String, List<String>> x: connection.getRequestProperties().entrySet()){
                TaLog.i(getClass(), x.getKey() +" = "+ x.getValue() +"\n");
            }
        }
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
    }

    private static String normalizeLanguageCode(String code) {
        if(code == null) return "";
        switch (code) {
            case "in": return "id";
            default: return code;
        }
    }

    /**
     * Returns null when no "subscriptionExp" Long is stored; otherwise it treats the Long as epoch
     * milliseconds.
     */
    private String getSubscriptionExp(){
        Long subscriptionExp = TaDbValue.get("subscriptionExp", new TypeToken<Long>() {});
        if(subscriptionExp != null) {

            Date codeDate = new Date(subscriptionExp);
            String pattern = "yyyy-MM-dd HH:mm";
            // Uses the device's default locale and time zone, so the header text depends on device
            // settings.
            SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
            String codeDateString = dateFormat.format(codeDate);

            return codeDateString;
        }else
            return null;
    }

    @Override
    protected String networkErrorMessage() {
        return "Failed";
    }


}
