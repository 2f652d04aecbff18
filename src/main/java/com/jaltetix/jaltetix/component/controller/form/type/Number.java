/*
 * Shows a single-line text box inside a white TextInputLayout, with the caption as hint and "*"
 * added when required. The box is prefilled from "value", and getValue returns whatever text it
 * holds at submission time.
 */
package com.jaltetix.jaltetix.component.controller.form.type;

import android.graphics.Color;

import com.google.android.material.textfield.TextInputLayout;
import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaEditText;
import com.jaltetix.jaltetix.component.controller.form.FormScreen;
import com.jaltetix.jaltetix.component.controller.form.SubmittableFieldController;

import org.json.JSONException;

public class Number extends SubmittableFieldController {

    private TaEditText tBox;
    private TextInputLayout view;
    public Number(FormScreen container) {

        // No default style attribute: the layout takes its own default style.
        super(container, new TextInputLayout(container, null, 0));
    }

    @Override

    public void initFromJson(TaJsonObject data) throws JSONException {
        super.initFromJson(data);

        view = (TextInputLayout) view();

        view.setBackgroundColor(Color.WHITE);
        view.setPadding(10,0,10,0);

        Boolean isRequired = data.getNullableBoolean("required");
        String hint = data.getNullableString("caption");

        if(isRequired != null && isRequired) {
            // A required field without a caption gets "*" alone as its hint.
            hint = (hint == null ? "" : hint) + "*";
        }

        tBox = new TaEditText(getContext()).hint(hint)
                .text(data.getNullableString("value"));

        view.addView(tBox);
    }

    /**
     * Reads tBox, which exists only after initFromJson has run.
     */
    @Override
    public String getValue() {
        return tBox.getText().toString();
    }

}
