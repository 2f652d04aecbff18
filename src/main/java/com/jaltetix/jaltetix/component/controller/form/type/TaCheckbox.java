/*
 * Builds a white form row with a text label, an Android CheckBox and a bordered background. The
 * name and value strings are fixed when the row is constructed.
 */
package com.jaltetix.jaltetix.component.controller.form.type;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gani.lib.ui.Ui;
import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.view.TaRichActivity;
import com.jaltetix.jaltetix.app.view.TaTextView;
import com.jaltetix.jaltetix.component.TaFontSize;
import com.jaltetix.jaltetix.component.controller.BorderFactory;

/**
 * A labelled checkbox row: label on the left, box pinned to the right. Not a field controller.
 * Callers read the box directly, the label via getName and the value via getValue.
 */
public class TaCheckbox {
    private CheckBox box;
    private RelativeLayout layout;
    /**
     * Fixed string from the constructor that does not change when the box is ticked, so callers
     * read the checked state from getCheckBox.
     */
    private String value;
    private String name;

    public TaCheckbox(TaRichActivity context,String name,String value) {
        this.value = value;
        this.name = name;
        layout = new RelativeLayout(context);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(0, Ui.dimen(R.dimen.form_padding), 0, Ui.dimen(R.dimen.form_padding));
        layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));

        TaTextView text = new TaTextView(context);

        // The label is given no RelativeLayout rules, so it stays at the row's start while the box
        // is positioned by the rules below.
        text.text(name).fontSize(TaFontSize.subHeading()).layoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)).gravity(Gravity.CENTER_VERTICAL);
        layout.addView(text);

        box = new CheckBox(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Aligned to the right and centred vertically, so the box sits on the far edge whatever
        // the label's length.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        box.setLayoutParams(params);

        layout.addView(box);

        // Replaces the plain white background set above with a white fill bordered in grey.
        layout.setBackground(BorderFactory.createBorders(Color.WHITE, Color.GRAY, 0,0,0,2));
    }

    /**
     * Returns the live widget; its checked state is the only record of whether the row is ticked.
     */
    public CheckBox getCheckBox() {
        return box;
    }
    public RelativeLayout getLayout() {
        return layout;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
