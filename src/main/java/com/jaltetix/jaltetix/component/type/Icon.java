/*
 * Sets up a text view as an icon from JSON: the base controller reads the JSON first, then text,
 * background color and color come from optional fields, and the icon font size is applied through
 * the narrowed view accessor.
 */
package com.jaltetix.jaltetix.component.type;

import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaRichActivity;
import com.jaltetix.jaltetix.app.view.TaTextView;
import com.jaltetix.jaltetix.component.ComponentController;
import com.jaltetix.jaltetix.component.TaFontSize;

public class Icon extends ComponentController {
    public Icon(TaRichActivity context) {
        // The view is always a TaTextView, which lets view() below cast it without a check.
        super(context, new TaTextView(context));
    }

    @Override
    public void initFromJson(TaJsonObject json) {
        super.initFromJson(json);
        // Each string is read with getNullableString, so missing fields are passed on as nullable
        // values; the font size ignores the JSON.
        view().text(json.getNullableString("text"))
                .bgColor(json.getNullableString("backgroundColor"))
                .fontSize(TaFontSize.taIcon())
                .color(json.getNullableString("color"));
    }

    @Override
    public TaTextView view() {
        return (TaTextView) super.view();
    }
}
