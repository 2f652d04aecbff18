/*
 * Chainable wrapper over AbstractLinearLayout whose setters return the layout itself, so id,
 * params, children and background colour can be set in one expression.
 */
package com.jaltetix.jaltetix.app.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.gani.lib.ui.layout.AbstractLinearLayout;

public class TaLayout extends AbstractLinearLayout<TaLayout> {

    public TaLayout(Context context) {
        super(context);
    }

    public TaLayout id(int id) {
        setId(id);
        return this;
    }

    /**
     * This overload takes LinearLayout.LayoutParams and returns TaLayout so it chains; calls
     * passing other ViewGroup params still reach the inherited void setLayoutParams.
     */
    public TaLayout setLayoutParams(LinearLayout.LayoutParams params) {
        super.setLayoutParams(params);
        return this;
    }

    public TaLayout addChild(View view) {
        super.addView(view);
        return this;
    }

    @Override
    public TaLayout bgColor(int color) {
        super.setBackgroundColor(color);
        return this;
    }
}
