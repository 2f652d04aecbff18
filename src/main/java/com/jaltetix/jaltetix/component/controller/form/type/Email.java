package com.jaltetix.jaltetix.component.controller.form.type;

import android.graphics.Color;
import android.text.InputType;
import android.view.View;

import com.gani.lib.ui.style.Length;
import com.google.android.material.textfield.TextInputLayout;
import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaEditText;
import com.jaltetix.jaltetix.component.controller.form.FormScreen;
import com.jaltetix.jaltetix.component.controller.form.SubmittableFieldController;

import org.json.JSONException;

/**
 * Email input field. The hint comes from "caption", with "*" appended only when "required" is
 * true. A missing "required" counts as not required.
 */
public class Email extends SubmittableFieldController{

    private TaEditText eText;

    public Email(FormScreen container) {
        super(container, new TextInputLayout(container));
    }

    @Override
    public void initFromJson(TaJsonObject data) throws JSONException {
        super.initFromJson(data);

        TextInputLayout view = (TextInputLayout) view();

        view.setBackgroundColor(Color.WHITE);
        view.setPadding(10,0,10,0);

        Boolean isRequired = data.getNullableBoolean("required");
        String hint = data.getNullableString("caption");

        if(isRequired != null && isRequired) {
            hint = (hint == null ? "" : hint) + "*";
        }

        eText = new TaEditText(getContext()).hint(hint).hintTextColor(Color.LTGRAY).textColor(Color.BLACK)

                .inputType(InputType.TYPE_CLASS_TEXT, InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                .minimumWidth(Length.windowWidthPx()-40);
        // The field's own id, one per field of the form, lets Android save and restore the typed
        // text when the view is recreated.
        eText.setId(getId());

        // Copied into a final local so the anonymous listener can capture it, since hint is
        // reassigned above.
        final String finalHint = hint;
        // Hide the floating hint once the field has lost focus with text in it
        eText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // hasFocus is the new focus state. The hint is cleared only when focus is lost with
                // text present. Any other case restores the full hint, including the "*".
                if(!hasFocus && !eText.getText().toString().isEmpty()) {
                    ((TextInputLayout) view()).setHint("");
                } else {
                    ((TextInputLayout) view()).setHint(finalHint);
                }
            }
        });

        view.addView(eText);

        String value = data.getNullableString("value");
        if (value != null)
            eText.setText(value);

        // Setting a prefilled value fires no focus change, so the hint is hidden here by the same
        // rule the listener uses.
        if(!eText.getText().toString().isEmpty()) {
            ((TextInputLayout) view()).setHint("");
        }

    }

    @Override
    public String getValue() {
        return eText.getText().toString();
    }
}
