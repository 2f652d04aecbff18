/*
 * Holds one tooltip's index, hint text, key and owning view, all read at construction from a
 * TaJsonObject; no setter changes them afterwards.
 */
package com.jaltetix.jaltetix.app;

import android.view.View;

import com.jaltetix.jaltetix.app.json.TaJsonObject;

public class TaIndexedToolTip {
    private int index;
    private String hint;
    private String key;
    private View view;

    public TaIndexedToolTip(TaJsonObject object, View container) {
        Integer index = object.getNullableInt("index");
        String text = object.getNullableString("text");
        key = object.getNullableString("key");
        view = container;
        // Index and hint are set together only when both are present; otherwise index stays 0 and
        // hint stays null, while key is stored whether or not it is present.
        if (index != null && text != null) {
            this.index = index;
            this.hint = text;
        }
    }

    public int getIndex() {
        return index;
    }

    public String key() {
        return key;
    }

    public View getView() {
        return view;
    }

    public String getHint() {
        return hint;
    }
}
