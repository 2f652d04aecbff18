/*
 * Shows a caption as plain text on a white background, marking required fields with "*" and errors
 * in red.
 */
package com.jaltetix.jaltetix.component.controller.form.type;

import android.graphics.Color;

import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaTextView;
import com.jaltetix.jaltetix.component.controller.form.FieldController;
import com.jaltetix.jaltetix.component.controller.form.FormScreen;

/**
 * Caption-only row. It is not a submitted field: its name and value are empty.
 */
public class Label extends FieldController {

    public Label(FormScreen context) {
        super(context, new TaTextView(context));
    }

    @Override
    public void initFromJson(TaJsonObject data) {
        TaTextView tLabel = (TaTextView) view();

        tLabel.text(data.getNullableString("caption")).bgColor(Color.WHITE);

        // Required and error are both optional. A missing flag counts as false, so only an
        // explicit true changes the label.
        Boolean required = data.getNullableBoolean("required");
        if(required != null && required) {
            // Appends to the text already set. A required caption "Email" therefore reads
            // "Email*".
            String labelText = tLabel.getText() + "*";
            tLabel.text(labelText);
        }

        Boolean error = data.getNullableBoolean("error");
        if(error != null && error) {
            tLabel.color("#E00");
        }

    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public String getValue() {
        return "";
    }
}
