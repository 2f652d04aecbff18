/*
 * Collects a masked password inside a white TextInputLayout, with the caption as hint and "*"
 * added when required. initFromJson builds the edit text and gives it the field's id. getValue
 * reads it, so initFromJson must run first.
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

public class Password extends SubmittableFieldController {

    private TaEditText eText;
    private TextInputLayout layout;

    public Password(FormScreen container) {
        super(container, new TextInputLayout(container));
    }

    @Override
    public void initFromJson(TaJsonObject data) throws JSONException {
        super.initFromJson(data);

        layout = (TextInputLayout)view();

        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(10,0,10,0);

        Boolean isRequired = data.getNullableBoolean("required");
        String hint = data.getNullableString("caption");

        if(isRequired != null && isRequired) {
            hint = (hint == null ? "" : hint) + "*";
        }

        // The password variation masks the typed characters. The minimum width is the window width
        // less 40 pixels, which leaves room for the layout's side padding.
        eText = new TaEditText(getContext()).hint(hint).hintTextColor(Color.LTGRAY)
                .textColor(Color.BLACK).minimumWidth(Length.windowWidthPx()-40).inputType(InputType.TYPE_CLASS_TEXT, InputType.TYPE_TEXT_VARIATION_PASSWORD);

        // The field's own id, one per field of the form, lets Android save and restore the entered
        // text when the view is recreated.
        eText.setId(getId());
        layout.addView(eText);
    }

    /**
     * Returns the text exactly as typed, spaces included, and an empty string when nothing was
     * entered.
     */
    @Override
    public String getValue() {
        return eText.getText().toString();
    }

}
