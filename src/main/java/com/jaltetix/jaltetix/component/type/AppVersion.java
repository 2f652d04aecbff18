/*
 * Shows one centred grey line of version text across the full width of its parent. The text is a
 * fixed string in the code, so nothing in the JSON changes what is displayed; the JSON only
 * reaches the base class through super.initFromJson.
 */
package com.jaltetix.jaltetix.component.type;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaLayout;
import com.jaltetix.jaltetix.app.view.TaRichActivity;
import com.jaltetix.jaltetix.app.view.TaTextView;
import com.jaltetix.jaltetix.component.ComponentController;
import com.jaltetix.jaltetix.component.TaFontSize;

public class AppVersion extends ComponentController {
    public AppVersion(TaRichActivity activity) {
        super(activity, new TaLayout(activity));
    }

    @Override
    public void initFromJson(final TaJsonObject json) {
        super.initFromJson(json);

        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // The same parameters object is given to both the layout and the text view, so each fills
        // the width and is centred.
        p.gravity = Gravity.CENTER;
        view().setLayoutParams(p);

        TaTextView tv = new TaTextView(getContext());
        String textToDisplay = "Stack Team App v7.6.1-rc.8";
        tv.text(textToDisplay).layoutParams(p).fontSize(TaFontSize.content()).gravity(Gravity.CENTER).color(Color.GRAY);
        view().addView(tv);
    }

    @Override
    public TaLayout view() {
        return (TaLayout)super.view();
    }
}
