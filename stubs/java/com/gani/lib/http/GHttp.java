// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.http;

import android.webkit.CookieManager;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.net.CookieHandler;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The app's HTTP client, built on HttpURLConnection. Relative URLs are resolved against baseUrl().
 * Cookies are shared with WebViews through the WebView cookie store.
 *
 * @param <P> the parameter type handed to prepareConnection
 */
public abstract class GHttp<P extends GImmutableParams> {
    private static final int DEFAULT_TIMEOUT_MS = 30 * 1000;
    private static GHttp<?> instance;

    /**
     * Makes this the client in use and routes HttpURLConnection cookies through the WebView cookie
     * store. Throws a RuntimeException when the device has no WebView (the client is then still
     * registered, without shared cookies).
     */
    public static void register(GHttp<?> http) {
        instance = http;
        CookieManager cookies = CookieManager.getInstance();
        cookies.setAcceptCookie(true);
        CookieHandler.setDefault(new WebViewCookieHandler());
    }

    @SuppressWarnings("rawtypes")
    public static GHttp instance() {
        if (instance == null) {
            throw new IllegalStateException("GHttp.register() has not been called");
        }
        return instance;
    }

    protected abstract GHttpResponse createHttpResponse(String url);

    public abstract GHttpAlert alertHelper();

    public abstract String baseUrl();

    /** Last chance to add headers or change timeouts; called before any body is written. */
    protected abstract void prepareConnection(HttpURLConnection connection, P params, HttpMethod method);

    /** The error message for a request that got no response. */
    protected abstract String networkErrorMessage();

    /** Opens a connection with its headers and, for POST, PUT and PATCH, its form body written. */
    public HttpURLConnection openConnection(String url, P params, HttpMethod method) throws IOException {
        return connect(url, params, method, null, HttpHook.DUMMY);
    }

    String resolve(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        String base = baseUrl();
        if (base == null) {
            return url;
        }
        if (base.endsWith("/") && url.startsWith("/")) {
            return base + url.substring(1);
        }
        if (!base.endsWith("/") && !url.startsWith("/")) {
            return base + "/" + url;
        }
        return base + url;
    }

    @SuppressWarnings("unchecked")
    HttpURLConnection connect(String url, GImmutableParams params, HttpMethod method,
                              Map<String, HttpAsyncMultipart.Uploadable> uploads, HttpHook hook) throws IOException {
        Map<String, Object> values = params == null ? Collections.<String, Object>emptyMap() : params.getMap();
        boolean body = method.hasBody() || uploads != null;
        String target = resolve(url);
        if (!body && !values.isEmpty()) {
            target += (target.contains("?") ? "&" : "?") + formEncode(values);
        }

        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        connection.setConnectTimeout(DEFAULT_TIMEOUT_MS);
        connection.setReadTimeout(DEFAULT_TIMEOUT_MS);
        if (method == HttpMethod.PATCH) {
            // HttpURLConnection does not support PATCH: it is tunnelled through POST.
            connection.setRequestMethod("POST");
            connection.setRequestProperty("X-HTTP-Method-Override", "PATCH");
        } else {
            connection.setRequestMethod(uploads != null ? "POST" : method.name());
        }
        prepareConnection(connection, (P) params, method);

        if (uploads != null) {
            writeMultipart(connection, values, uploads, hook);
        } else if (body) {
            byte[] form = formEncode(values).getBytes(StandardCharsets.UTF_8);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            connection.setFixedLengthStreamingMode(form.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form);
            }
            hook.onUploadProgress(form.length, form.length);
        }
        return connection;
    }

    private static String encode(String text) throws UnsupportedEncodingException {
        return URLEncoder.encode(text, "UTF-8");
    }

    /** key=value pairs; a collection or array value gives repeated "key[]" pairs. */
    static String formEncode(Map<String, Object> values) throws UnsupportedEncodingException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Iterable || (value != null && value.getClass().isArray())) {
                String key = entry.getKey().endsWith("[]") ? entry.getKey() : entry.getKey() + "[]";
                for (Object element : elements(value)) {
                    appendPair(form, key, element);
                }
            } else {
                appendPair(form, entry.getKey(), value);
            }
        }
        return form.toString();
    }

    private static Iterable<?> elements(Object value) {
        if (value instanceof Iterable) {
            return (Iterable<?>) value;
        }
        int length = Array.getLength(value);
        Object[] copy = new Object[length];
        for (int i = 0; i < length; i++) {
            copy[i] = Array.get(value, i);
        }
        return java.util.Arrays.asList(copy);
    }

    private static void appendPair(StringBuilder form, String key, Object value) throws UnsupportedEncodingException {
        if (form.length() > 0) {
            form.append('&');
        }
        form.append(encode(key)).append('=').append(value == null ? "" : encode(String.valueOf(value)));
    }

    private static void writeMultipart(HttpURLConnection connection, Map<String, Object> values,
                                       Map<String, HttpAsyncMultipart.Uploadable> uploads, HttpHook hook) throws IOException {
        String boundary = "----GHttp" + UUID.randomUUID().toString().replace("-", "");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        connection.setChunkedStreamingMode(0);

        long total = 0;
        for (HttpAsyncMultipart.Uploadable upload : uploads.values()) {
            long length = upload.length();
            if (length < 0) {
                total = -1;
                break;
            }
            total += length;
        }

        try (OutputStream out = new BufferedOutputStream(connection.getOutputStream())) {
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                writeAscii(out, "--" + boundary + "\r\n");
                writeUtf8(out, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n");
                writeUtf8(out, String.valueOf(entry.getValue()));
                writeAscii(out, "\r\n");
            }
            long sent = 0;
            byte[] buffer = new byte[16 * 1024];
            for (Map.Entry<String, HttpAsyncMultipart.Uploadable> entry : uploads.entrySet()) {
                HttpAsyncMultipart.Uploadable upload = entry.getValue();
                writeAscii(out, "--" + boundary + "\r\n");
                writeUtf8(out, "Content-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"; filename=\"" + upload.fileName() + "\"\r\n");
                writeUtf8(out, "Content-Type: " + upload.mimeType() + "\r\n\r\n");
                try (InputStream in = upload.open()) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        sent += n;
                        hook.onUploadProgress(sent, total);
                    }
                }
                writeAscii(out, "\r\n");
            }
            writeAscii(out, "--" + boundary + "--\r\n");
        }
    }

    private static void writeAscii(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.US_ASCII));
    }

    private static void writeUtf8(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    /** Bridges java.net cookies to android.webkit.CookieManager, so WebViews see the same session. */
    private static final class WebViewCookieHandler extends CookieHandler {
        @Override
        public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders) {
            String cookies = CookieManager.getInstance().getCookie(uri.toString());
            if (cookies == null || cookies.isEmpty()) {
                return Collections.emptyMap();
            }
            return Collections.singletonMap("Cookie", Collections.singletonList(cookies));
        }

        @Override
        public void put(URI uri, Map<String, List<String>> responseHeaders) {
            CookieManager store = CookieManager.getInstance();
            for (Map.Entry<String, List<String>> header : responseHeaders.entrySet()) {
                String name = header.getKey();
                if (name != null && (name.equalsIgnoreCase("Set-Cookie") || name.equalsIgnoreCase("Set-Cookie2"))) {
                    for (String value : header.getValue()) {
                        store.setCookie(uri.toString(), value);
                    }
                }
            }
            store.flush();
        }
    }
}
