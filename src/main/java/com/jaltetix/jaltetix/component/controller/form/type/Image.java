package com.jaltetix.jaltetix.component.controller.form.type;

import android.graphics.Color;
import android.widget.LinearLayout;

import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaImageView;
import com.jaltetix.jaltetix.app.view.TaLayout;
import com.jaltetix.jaltetix.app.view.TaRichActivity;
import com.jaltetix.jaltetix.component.ComponentController;

/**
 * Image row. It extends ComponentController, not a field controller, so it contributes no name or
 * value.
 */
public class Image extends ComponentController{

    public Image(TaRichActivity context) {
        super(context, new TaLayout(context));
    }

    @Override
    public void initFromJson(TaJsonObject data) {
        // Full width, with height wrapping the image.
        view().setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        view().setBackgroundColor(Color.WHITE);

        TaImageView imageField = new TaImageView(getContext());
        imageField.imageUrl(data.getNullableString("image"));
        // Both keys are passed in turn, with "url" last. Either one may be null.
        imageField.imageUrl(data.getNullableString("url"));
        view().addChild(imageField);

    }

    @Override
    public TaLayout view() {
        return (TaLayout)super.view();
    }
}
