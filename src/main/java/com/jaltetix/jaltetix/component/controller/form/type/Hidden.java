/*
 * Carries a fixed name/value pair from the form JSON into submission without showing anything.
 * initFromJson reads "name" and "value" once, then hides its placeholder view. getName and
 * getValue return what was read, or null for a missing key.
 */
package com.jaltetix.jaltetix.component.controller.form.type;

import android.view.View;

import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaTextView;
import com.jaltetix.jaltetix.component.controller.form.FormScreen;
import com.jaltetix.jaltetix.component.controller.form.SubmittableFieldController;

import org.json.JSONException;

public class Hidden extends SubmittableFieldController {

    private String name;
    private String value;

    public Hidden(FormScreen context) {
        super(context, new TaTextView(context));
    }

    @Override
    public void initFromJson(TaJsonObject data) throws JSONException {
        super.initFromJson(data);
        String hiddenName = data.getNullableString("name");
        if (hiddenName !=null)
            name = hiddenName;

        // A boolean "value" is checked first: true becomes "1" and false becomes "0". Only when
        // that lookup gives null is "value" read as a string.
        Boolean hiddenBooleanValue = data.getNullableBoolean("value");
        if (hiddenBooleanValue !=null) {
            if (hiddenBooleanValue) {
                value = "1";
            } else {
                value = "0";
            }
        } else {
            String hiddenValue = data.getNullableString("value");
            if (hiddenValue !=null)
                value = hiddenValue;
        }

        // GONE also takes the view out of layout, so it leaves no gap in the form.
        view().setVisibility(View.GONE);
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String getName() {
        return name;
    }
}
