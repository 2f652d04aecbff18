// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.http;

/** Receives the response of a request, on the UI thread. */
public interface GHttpCallback<R extends GHttpResponse, E extends GHttpError> {
    void onHttpResponse(R response);
}
