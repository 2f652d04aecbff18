// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.model;

import android.os.Bundle;

import com.gani.lib.http.GImmutableParams;

import java.io.Serializable;

/** Read access to screen arguments (an activity's intent extras or a fragment's arguments). */
public class GBundle {
    private final Bundle bundle;

    public GBundle(Bundle bundle) {
        this.bundle = bundle != null ? bundle : new Bundle();
    }

    public GBundle(GBundle other) {
        this(other.bundle);
    }

    public GImmutableParams getParams(String key) {
        return (GImmutableParams) bundle.getSerializable(key);
    }

    public Serializable getSerializable(String key) {
        return bundle.getSerializable(key);
    }

    public String getString(String key) {
        return bundle.getString(key);
    }

    public boolean getBoolean(String key) {
        return bundle.getBoolean(key);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return bundle.getBoolean(key, defaultValue);
    }
}
