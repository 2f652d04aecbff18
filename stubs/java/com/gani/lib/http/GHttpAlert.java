// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.http;

import android.content.Context;

import org.json.JSONException;

/** How request problems are reported; GRestCallback calls these. */
public abstract class GHttpAlert<R extends GHttpResponse, RR extends GRestResponse> {
    /** The server answered with a status other than 2xx. */
    public abstract void reportCodeError(R response);

    /** The body could not be read as the expected JSON. */
    public abstract void reportJsonError(RR response, JSONException e);

    /** The text shown to the user for a JSON error. */
    public abstract String messageForJsonError(String url, JSONException e);

    /** A request failed and no subclass handled it. */
    public abstract void alertCommonError(Context context, R response);
}
