/*
 * Acts as an empty spacer that, on tall windows, takes weight 1 so it absorbs the leftover height
 * of a LinearLayout parent and pushes later components down.
 */
package com.jaltetix.jaltetix.component.type;

import android.widget.LinearLayout;

import com.gani.lib.ui.style.Length;
import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaRichActivity;
import com.jaltetix.jaltetix.component.ComponentController;

public class Expander extends ComponentController {
    public Expander(TaRichActivity activity) {
        super(activity, new LinearLayout(activity));
    }

    @Override
    public void initFromJson(TaJsonObject json) {
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        p.weight = 1;
        // Only windows taller than 855 px get the weight; shorter ones keep whatever layout
        // parameters the view already has.
        if(Length.windowHeightPx() > 855) view().setLayoutParams(p);
    }

    @Override
    public LinearLayout view() {
        return (LinearLayout)super.view();
    }
}
