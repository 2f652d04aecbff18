/*
 * Shows a read-only line of text on a form, using the JSON "text" in the JSON "color" on a white
 * background. The field gives an empty name and an empty value.
 */
package com.jaltetix.jaltetix.component.controller.form.type;

import android.graphics.Color;

import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaTextView;
import com.jaltetix.jaltetix.component.controller.form.FormScreen;
import com.jaltetix.jaltetix.component.controller.form.TextViewController;

public class Banner extends TextViewController {
    private TaTextView view;

    public Banner(FormScreen context) {
        super(context, new TaTextView(context));
    }

    @Override
    public void initFromJson(TaJsonObject jsonObject) {
        // The view is cached here rather than in the constructor, so the field stays null until
        // initFromJson runs.
        view = view();
        view.text(jsonObject.getNullableString("text")).bgColor(Color.WHITE)
                .color(jsonObject.getNullableString("color"));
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
