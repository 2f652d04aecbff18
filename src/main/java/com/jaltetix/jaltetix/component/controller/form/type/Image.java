/*
 * Shows an image in a white, full-width form row. initFromJson builds one image view from the JSON
 * and adds it to the row, and the class adds nothing to submission.
 */
package com.jaltetix.jaltetix.component.controller.form.type;

import android.graphics.Color;
import android.widget.LinearLayout;

import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaImageView;
import com.jaltetix.jaltetix.app.view.TaLayout;
import com.jaltetix.jaltetix.component.controller.form.FieldController;
import com.jaltetix.jaltetix.component.controller.form.FormScreen;

/**
 * Image row. It is not a submittable field, so it contributes an empty name and value.
 */
public class Image extends FieldController {

    public Image(FormScreen context) {
        super(context, new TaLayout(context));
    }

    @Override
    public void initFromJson(TaJsonObject data) {
        view().setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        view().setBackgroundColor(Color.WHITE);

        // imageUrl is called with the "image" key and then with the "url" key, both on the same
        // view.
        TaImageView imageField = new TaImageView(getContext());
        imageField.imageUrl(data.getNullableString("image"));
        imageField.imageUrl(data.getNullableString("url"));
        view().addChild(imageField);

    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public String getValue() {
        return "";
    }

    /**
     * Narrows the return type to TaLayout so addChild is reachable without a cast.
     */
    @Override
    public TaLayout view() {
        return (TaLayout)super.view();
    }
}
