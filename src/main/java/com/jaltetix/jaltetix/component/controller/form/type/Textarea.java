/*
 * Builds a multi-line text area form field from JSON: the caption becomes the hint, "placeholder"
 * is shown in the layout's error slot as a note under the box, "text" feeds an error-style help
 * icon on the edit text, and any preset "value" is filled in. getValue returns the typed text, or
 * the preset value if the edit text was never created.
 */
package com.jaltetix.jaltetix.component.controller.form.type;

import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.gani.lib.ui.style.Length;
import com.google.android.material.textfield.TextInputLayout;
import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaEditText;
import com.jaltetix.jaltetix.app.view.TaIcon;
import com.jaltetix.jaltetix.component.controller.form.FormScreen;
import com.jaltetix.jaltetix.component.controller.form.SubmittableFieldController;

import org.json.JSONException;

public class Textarea extends SubmittableFieldController {
    private TaEditText field;
    private String value;

    public Textarea(FormScreen fs) {
        super(fs, new TextInputLayout(fs, null, 0));
    }

    @Override
    public void initFromJson(TaJsonObject json) throws JSONException {
        super.initFromJson(json);
        // Error display is enabled first so the placeholder set next shows under the box even
        // though nothing failed; a null placeholder shows nothing.
        view().setErrorEnabled(true);
        view().setError(json.getNullableString("placeholder"));
        view().setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Left margin 4; top, right and bottom 14.
        params.setMargins(4, 14, 14, 14);
        view().setLayoutParams(params);
        view().setPadding(10, 10, 10, 0);
        field = new TaEditText(getContext())
                .hint(json.getNullableString("caption"))
                .minLines(4)
                .inputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE, 1)
                .width(Length.windowWidth())
                .gravity(Gravity.TOP);
        field.errorDrawable(json.getNullableString("text"),
                TaIcon.valueOf("icon_help").drawable().color(Color.LTGRAY).sizeDp(25));

        value = json.getNullableString("value");
        if (value != null) field.setText(value);

        view().addView(field);

        String caption = json.getNullableString("caption");
        // Captions over 42 characters turn off the layout's floating label; e.g. a 50-character
        // caption disables it, while a 42-character one keeps it.
        if (caption != null && caption.length() > 42) view().setHintEnabled(false);
    }

    @Override
    public TextInputLayout view() {
        return (TextInputLayout) super.view();
    }

    @Override
    public String getValue() {
        if (field != null) return field.getText().toString();
        return value;
    }
}
