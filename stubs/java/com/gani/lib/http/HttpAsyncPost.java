// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.http;

/** A POST request with a form-encoded body. */
public class HttpAsyncPost extends HttpAsync {
    public HttpAsyncPost(String url, GImmutableParams params, HttpHook hook, GHttpCallback callback) {
        super(HttpMethod.POST, url, params, null, hook, callback);
    }
}
