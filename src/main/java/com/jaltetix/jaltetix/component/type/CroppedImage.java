/*
 * Shows a full-width image in a 16:9 box, loaded from the JSON "url" or, failing that, "image",
 * and makes the whole box clickable as the JSON describes. The sizes are fixed in the constructor
 * from the window width, so the box holds its space before any image arrives.
 */
package com.jaltetix.jaltetix.component.type;

import android.widget.LinearLayout;

import com.gani.lib.ui.style.Length;
import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaImageView;
import com.jaltetix.jaltetix.app.view.TaRichActivity;
import com.jaltetix.jaltetix.component.ComponentController;
import com.jaltetix.jaltetix.component.controller.TaGlide;

public class CroppedImage extends ComponentController {
    private TaImageView iView;

    public CroppedImage(TaRichActivity src) {
        super(src, new LinearLayout(src));
        // Height is 0.5625 (9/16) of the width, truncated by intValue; a 1080 px window gives 1080
        // by 607 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Length.windowWidthPx(),Double.valueOf(Length.windowWidthPx() * .5625).intValue());
        iView = new TaImageView(src).sizeInPx(Length.windowWidthPx(),Double.valueOf(Length.windowWidthPx() * .5625).intValue());
        view().setLayoutParams(params);
        view().addView(iView);
    }

    @Override
    public void initFromJson(TaJsonObject json) {

        String url;
        if ((url = json.getNullableString("url")) == null)
                url = json.getNullableString("image");

            iView.croppedImageUrl(getContext(),url);
        attachClickController(json, view());
    }

    private void cropLandscapeImage(String url) {
        TaGlide.croppedImageUrl(getContext(), url, iView);
    }

    @Override
    public LinearLayout view() {
        return (LinearLayout)super.view();
    }
}
