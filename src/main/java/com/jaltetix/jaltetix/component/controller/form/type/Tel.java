/*
 * Builds a phone-number form field from its JSON config: initFromJson styles the layout, creates a
 * phone-keyboard edit text with the caption as hint and fills in any preset value, and getValue
 * later reads back whatever the user typed. initFromJson has to run before getValue, because the
 * edit text is only created there.
 */
package com.jaltetix.jaltetix.component.controller.form.type;

import android.graphics.Color;
import android.text.InputType;

import com.gani.lib.ui.style.Length;
import com.google.android.material.textfield.TextInputLayout;
import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaEditText;
import com.jaltetix.jaltetix.component.controller.form.FormScreen;
import com.jaltetix.jaltetix.component.controller.form.SubmittableFieldController;

import org.json.JSONException;

public class Tel extends SubmittableFieldController {
    private TaEditText eText;

    public Tel(FormScreen fs) {
        super(fs, new TextInputLayout(fs));
    }

    @Override
    public void initFromJson(TaJsonObject json) throws JSONException {
        super.initFromJson(json);
        view().setBackgroundColor(Color.WHITE);
        view().setPadding(10,0,10,0);
        String caption = json.getNullableString("caption");
        Boolean required = json.getNullableBoolean("required");
        // A required field gets a trailing asterisk in its hint.
        if (required!=null && required) caption = (caption == null ? "" : caption) + "*";
        eText = new TaEditText(getContext())
                .hint(caption)
                .hintTextColor(Color.LTGRAY)
                .textColor(Color.BLACK)
                .inputType(InputType.TYPE_CLASS_PHONE, 0)
                .minimumWidth(Length.windowWidthPx() - 40);
        view().addView(eText);

        String value = json.getNullableString("value");
        // A missing "value" leaves the field empty, so the hint shows instead.
        if (value!=null) eText.setText(value);
    }

    @Override
    public String getValue() {
        return eText.getText().toString();
    }

    @Override
    public TextInputLayout view() {
        return (TextInputLayout) super.view();
    }
}
