/*
 * Wraps one Android button in a padded layout and wires it to whatever click behaviour the JSON
 * describes. The button only gets its label, size, white text and login_button background when
 * "text" is present; without it, a plain unlabelled button is still added and still clickable.
 */
package com.jaltetix.jaltetix.component.type;

import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.TaUiColor;
import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaLayout;
import com.jaltetix.jaltetix.app.view.TaRichActivity;
import com.jaltetix.jaltetix.component.ComponentController;
import com.jaltetix.jaltetix.component.TaFontSize;

public class ColorButton extends ComponentController {
    public ColorButton(TaRichActivity src) {
        super(src, new TaLayout(src));
    }

    @Override
    public void initFromJson(final TaJsonObject json) {
        super.initFromJson(json);

        TaLayout buttonLayout = view();
        // Left and right 20, no top padding, 20 at the bottom.
        buttonLayout.padding(20,0,20,20);

        Button button = new Button(getContext());
        view().addView(button);

            if (json.getNullableString("text") != null) {
                button.setText(json.getNullableString("text"));
                button.setTextSize(TaFontSize.subHeading());
                button.setTextColor(TaUiColor.color(R.color.white));
                button.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.login_button));
            }

        // Attached whether or not "text" was set.
        attachClickController(json, button);
    }

    @Override
    public TaLayout view() {
        return (TaLayout) super.view();
    }
}
