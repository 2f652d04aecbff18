/*
 * Wraps an org.json array as a typed array of TaJsonObject items, filling in the two factory
 * overrides that the generic GJsonArray base declares so it can build TaJsonObject arrays and wrap
 * each JSONObject element.
 */
package com.jaltetix.jaltetix.app.json;

import com.gani.lib.json.GJsonArray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaJsonArray extends GJsonArray<TaJsonObject> {


    public TaJsonArray() {
        super(new JSONArray());
    }

    /**
     * Package-private, so only this package can wrap an existing JSONArray;
     * TaJsonObject.createArray uses it for nested arrays.
     */
    TaJsonArray(JSONArray backend) {
        super(backend);
    }

    public TaJsonArray(TaJsonObject[] array) throws JSONException {
        super(array);
    }

    public TaJsonArray(String jsonString) throws JSONException {
        this(new JSONArray(jsonString));
    }

    @Override
    protected TaJsonObject[] createArray(int size) {
        return new TaJsonObject[size];
    }

    @Override
    protected TaJsonObject createObject(JSONObject backend) {
        return new TaJsonObject(backend);
    }

}
