// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.http;

public enum HttpMethod {
    GET, POST, PUT, PATCH, DELETE;

    /** Parameters go in the body for these methods and in the query string for the others. */
    boolean hasBody() {
        return this == POST || this == PUT || this == PATCH;
    }

    /** A request with this method; call execute() on it to send it. */
    public HttpAsync async(String url, GImmutableParams params, GHttpCallback callback) {
        return new HttpAsync(this, url, params, null, HttpHook.DUMMY, callback);
    }
}
