/*
 * Serializable result handed back from an activity, built by chaining: each with-method sets one
 * field and returns the same instance. The reload flag starts false and the JSON payload starts
 * null until set.
 */
package com.jaltetix.jaltetix.app.view;

import java.io.Serializable;

public class TaActivityResult implements Serializable {

    private boolean shouldReload = false;
    private String jsonObject;

    public TaActivityResult withShouldReload(boolean shouldReload) {
        this.shouldReload = shouldReload;
        return this;
    }

    public TaActivityResult withJsonPayload(String jsonObject) {
        this.jsonObject = jsonObject;
        return this;
    }

    public boolean shouldReload(){
        return shouldReload;
    }

    public String getJsonString(){
        return jsonObject;
    }

}
