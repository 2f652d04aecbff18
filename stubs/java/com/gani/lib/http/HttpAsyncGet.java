// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.http;

/** A GET request; parameters go in the query string. */
public class HttpAsyncGet extends HttpAsync {
    public HttpAsyncGet(String url, GImmutableParams params, HttpHook hook, GHttpCallback callback) {
        super(HttpMethod.GET, url, params, null, hook, callback);
    }
}
