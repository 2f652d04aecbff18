/*
 * Shows the JSON "text" as a white-backed text line, with horizontal padding three times the
 * vertical padding and a small margin all round.
 */
package com.jaltetix.jaltetix.component.type;

import android.graphics.Color;

import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaRichActivity;
import com.jaltetix.jaltetix.app.view.TaTextView;
import com.jaltetix.jaltetix.component.ComponentController;

public class Footnote extends ComponentController {
    public Footnote(TaRichActivity activity) {
        super(activity, new TaTextView(activity));
    }

    @Override
    public void initFromJson(TaJsonObject json) {
        TaTextView textView = (TaTextView) view();
        view().setBackgroundColor(Color.WHITE);
        // Padding is 9 left and right and 3 top and bottom, with a margin of 3 on each side; a
        // missing "text" passes null straight to the view.
        textView.text(json.getNullableString("text"))
                .padding(3*3,3,3*3,3)
                .margin(3,3,3,3);
        String textAlign = json.getNullableString("textAlign");
    }
}
