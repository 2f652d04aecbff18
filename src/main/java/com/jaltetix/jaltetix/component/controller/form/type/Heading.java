/*
 * Builds a non-submitted heading row for a form: initFromJson fills a full-width white
 * RelativeLayout with one bold black text view, start-aligned, taken from the "text" key. The same
 * text is kept in a field so getHeading can return it later. The empty name and value mark the row
 * as carrying no form data.
 */
package com.jaltetix.jaltetix.component.controller.form.type;

import android.graphics.Color;
import android.widget.RelativeLayout;

import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaTextView;
import com.jaltetix.jaltetix.component.TaFontSize;
import com.jaltetix.jaltetix.component.controller.form.FieldController;
import com.jaltetix.jaltetix.component.controller.form.FormScreen;

import org.json.JSONException;

public class Heading extends FieldController {

    private String heading;

    public Heading(FormScreen context) {
        super(context, new RelativeLayout(context));
    }
    @Override
    public void initFromJson(TaJsonObject data) throws JSONException {
        // The row spans the parent's width, so its white background runs edge to edge while the
        // text stays start-aligned inside it.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                                                                   RelativeLayout.LayoutParams.WRAP_CONTENT);
        view().setLayoutParams(layoutParams);
        view().setBackgroundColor(Color.WHITE);

        RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                                                                   RelativeLayout.LayoutParams.WRAP_CONTENT);
        textLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);

        // Stored before the view is built so getHeading returns the raw "text" value, or null when
        // the key is absent.
        heading = data.getNullableString("text");
        TaTextView heading = new TaTextView(getContext()).text(data.getNullableString("text")).bold().color(Color.BLACK)
                .fontSize(TaFontSize.heading()).layoutParams(textLayoutParams).padding(4,20,8,20);

        view().addView(heading);

    }

    public String getHeading() {
        return heading;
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
     * Narrows the return type so callers can add children without casting.
     */
    @Override
    public RelativeLayout view() {
        return (RelativeLayout) super.view();
    }
}
