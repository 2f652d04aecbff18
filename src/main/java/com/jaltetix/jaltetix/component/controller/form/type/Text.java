/*
 * Builds a single text form field from JSON: a caption hint (starred when required), an optional
 * preset value, the placeholder shown as helper text beneath the field, and an optional "submit"
 * mode in which the keyboard's Done key presses the action bar's right button. Each keystroke is
 * also reported to the fragment under the field's "name", so other views can follow the input as
 * it is typed. getValue returns the current text, or the preset value if the edit text was never
 * built.
 */
package com.jaltetix.jaltetix.component.controller.form.type;

import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaCustomTextInputLayout;
import com.jaltetix.jaltetix.app.view.TaEditText;
import com.jaltetix.jaltetix.component.controller.form.FormScreen;
import com.jaltetix.jaltetix.component.controller.form.SubmittableFieldController;

import org.json.JSONException;

public class Text extends SubmittableFieldController {
    private FormScreen formScreen;
    private TaEditText field;
    /**
     * Preset from the JSON; getValue falls back to it only while the field has not been created.
     */
    private String value;

    public Text(FormScreen fs) {
        super(fs, new TaCustomTextInputLayout(fs));
        formScreen = fs;
    }

    @Override
    public void initFromJson(TaJsonObject json) throws JSONException {
        super.initFromJson(json);
        TaCustomTextInputLayout layout = (TaCustomTextInputLayout) view();
        layout.setBackgroundColor(Color.WHITE);
        view().setPadding(10, 0, 10, 0);
        Boolean required = json.getNullableBoolean("required");
        String caption = json.getNullableString("caption");
        // A required field gets a trailing asterisk.
        if (required != null && required) caption = (caption == null ? "" : caption) + "*";
        layout.addView((field = new TaEditText(getContext())));
        field.hint(caption);

        value = json.getNullableString("value");
        if (value != null) field.text(value);

        String placeholder = json.getNullableString("placeholder");
        if (placeholder != null) {
            // Helper text has to be enabled for the placeholder to be shown under the layout.
            layout.setHelperTextEnabled(true);
            layout.setHelperText(placeholder);
        }
        layout.getEditText();

        Boolean submit = json.getNullableBoolean("submit");
        if (submit != null && submit) {
            // Plain single-line text with no multi-line flag, so the keyboard can show an action
            // key instead of a newline key.
            field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE);
            field.setImeOptions(EditorInfo.IME_ACTION_DONE);
            field.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the Done action submits; returning false for any other action leaves it
                    // to the default handling.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        // Submits by clicking the same right-hand action bar button the user would
                        // tap.
                        getActivity().actionBar().getRightButton().callOnClick();
                        return true;
                    }
                    return false;
                }
            });
        }

        String name = json.getNullableString("name");
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Sends the whole current text, not just the changed part; name is null when the
                // JSON has no "name".
                getFragment().updateViews(name, field.getText().toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public String getValue() {
        if (field != null) return field.getText().toString();
        return value;
    }
}
