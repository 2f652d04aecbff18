// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.http;

import com.gani.lib.logging.GLog;
import com.gani.lib.ui.Ui;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One request, sent on a worker thread by execute(). The callback gets the response on the UI
 * thread, unless the request was cancelled first.
 */
public class HttpAsync {
    static final ExecutorService WORKERS = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "GHttp-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    private final HttpMethod method;
    private final String url;
    private final GImmutableParams params;
    private final Map<String, HttpAsyncMultipart.Uploadable> uploads;
    private final HttpHook hook;
    private final GHttpCallback callback;
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;

    HttpAsync(HttpMethod method, String url, GImmutableParams params,
              Map<String, HttpAsyncMultipart.Uploadable> uploads, HttpHook hook, GHttpCallback callback) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.uploads = uploads;
        this.hook = hook != null ? hook : HttpHook.DUMMY;
        this.callback = callback;
    }

    public void execute() {
        if (callback instanceof GRestCallback) {
            ((GRestCallback<?, ?, ?>) callback).onStart();
        }
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                final GHttpResponse response = send();
                if (cancelled) {
                    return;
                }
                Ui.run(new Runnable() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void run() {
                        if (!cancelled && callback != null) {
                            callback.onHttpResponse(response);
                        }
                    }
                });
            }
        });
    }

    /** Stops the request; its callback will not be called. */
    public void cancel() {
        if (cancelled) {
            return;
        }
        cancelled = true;
        if (callback instanceof GRestCallback) {
            ((GRestCallback<?, ?, ?>) callback).onCancel();
        }
        HttpURLConnection current = connection;
        if (current != null) {
            current.disconnect();
        }
    }

    private GHttpResponse send() {
        GHttp http = GHttp.instance();
        GHttpResponse response = http.createHttpResponse(url);
        HttpURLConnection current = null;
        try {
            current = http.connect(url, params, method, uploads, hook);
            connection = current;
            int code = current.getResponseCode();
            InputStream in = code >= 400 ? current.getErrorStream() : current.getInputStream();
            response.setResult(code, read(in));
        } catch (IOException e) {
            if (!cancelled) {
                GLog.w(HttpAsync.class, method + " " + url + " failed: " + e);
            }
            response.setFailure(e);
        } finally {
            if (current != null) {
                current.disconnect();
            }
            connection = null;
        }
        return response;
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
