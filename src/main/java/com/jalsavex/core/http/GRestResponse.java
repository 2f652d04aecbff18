package com.jalsavex.core.http;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A REST response whose body is a JSON object.
 */
public class GRestResponse {

    @NonNull
    private final JSONObject result;

    /**
     * Parses the body, which must be a JSON object.
     */
    public GRestResponse(@NonNull String body) throws JSONException {
        this.result = new JSONObject(body);
    }

    /**
     * The parsed body.
     */
    @NonNull
    public JSONObject getResult() {
        return result;
    }
}
