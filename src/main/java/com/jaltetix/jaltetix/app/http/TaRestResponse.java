/*
 * Adapts GRestResponse to the app's types: getHttpResponse casts back to TaHttpResponse, and
 * getResult wraps the parsed object in TaJsonObject. getJsonResult swallows parse failures and
 * returns an empty JSON object. Readers such as TaRestCallback therefore see missing fields
 * instead of a JSONException from malformed bodies.
 */
package com.jaltetix.jaltetix.app.http;

import com.gani.lib.http.GRestResponse;
import com.jaltetix.jaltetix.app.json.TaJsonObject;

import org.json.JSONException;
import org.json.JSONObject;

public class TaRestResponse extends GRestResponse {

    TaRestResponse(String raw, TaHttpResponse httpResponse) {
        super(raw, httpResponse);
    }

    @Override
    public TaHttpResponse getHttpResponse() {
        return (TaHttpResponse)super.getHttpResponse();
    }

    @Override
    public TaJsonObject getResult() throws JSONException {
        // Goes through the overridden getJsonResult only if the base getResult calls it; the
        // wrapping adds TaJsonObject helpers such as getNullableString.
        JSONObject original = super.getResult();
        return new TaJsonObject(original);
    }

    @Override
    protected JSONObject getJsonResult() throws JSONException {
        JSONObject jsonObject;
        try {
            jsonObject = super.getJsonResult();
        }catch (JSONException e){
            // An empty body and an unparsable body both give the same empty object.
            return new JSONObject("{}");
        }
        return jsonObject;
    }
}
