// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.http;

import org.json.JSONException;
import org.json.JSONObject;

/** A response body read as a JSON object. */
public class GRestResponse {
    private final String raw;
    private final GHttpResponse httpResponse;
    private JSONObject json;

    public GRestResponse(String raw, GHttpResponse httpResponse) {
        this.raw = raw;
        this.httpResponse = httpResponse;
    }

    public GHttpResponse getHttpResponse() {
        return httpResponse;
    }

    public JSONObject getResult() throws JSONException {
        return getJsonResult();
    }

    /** Parses the body once; throws when it is not a JSON object. */
    protected JSONObject getJsonResult() throws JSONException {
        if (json == null) {
            json = new JSONObject(raw == null ? "" : raw);
        }
        return json;
    }

    @Override
    public String toString() {
        return raw;
    }
}
