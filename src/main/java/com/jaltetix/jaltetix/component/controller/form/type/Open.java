/*
 * Shows a form row with a placeholder text and a right-arrow icon, inflated from
 * select_arrow_layout. Tapping the placeholder runs the action named by the "controller" key,
 * passing the row's whole JSON object. The row submits an empty name and value.
 */
package com.jaltetix.jaltetix.component.controller.form.type;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gani.lib.ui.style.Length;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.TaLog;
import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaIcon;
import com.jaltetix.jaltetix.app.view.TaTextView;
import com.jaltetix.jaltetix.component.Action;
import com.jaltetix.jaltetix.component.TaFontSize;
import com.jaltetix.jaltetix.component.controller.form.FieldController;
import com.jaltetix.jaltetix.component.controller.form.FormScreen;

import org.json.JSONException;

/**
 * Form row showing a placeholder with a right arrow; tapping it runs the action named in "controller".
 */
public class Open extends FieldController {


    public Open(FormScreen context) {

        super(context, new LinearLayout(context));

    }


    @Override
    public void initFromJson(TaJsonObject data) throws JSONException {


        LinearLayout linearLayout = (LinearLayout) view();
        // Inflated with no parent, then added to the row, so the layout's own root parameters are
        // not applied against the LinearLayout.
        RelativeLayout divLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.select_arrow_layout, null);

        linearLayout.addView(divLayout);

        TaTextView arrowView = divLayout.findViewById(R.id.arrow_text_view);
        // The spaces give the text view a width, so the arrow set as its background has room to
        // show.
        arrowView.text("     ").setBackgroundDrawable(
                TaIcon.valueOf("icon_right_arrow").drawable().sizeDp(3).color(Color.BLACK));


        TaTextView placeholderTextView = divLayout.findViewById(R.id.placeholder_text_view);

        // Only the placeholder view receives the click listener below, so taps on the arrow do
        // nothing.
        placeholderTextView.text(data.getNullableString("placeholder")).color(Color.BLACK).fontSize(TaFontSize.subHeading()).padding(4,10,10,10).width(Length.windowWidth());

        this.attachClickController(data, placeholderTextView);

    }

    /**
     * Attaches a listener only when "controller" is present, so rows without it are not clickable.
     * The action and JSON object are captured once here and reused on every tap. A
     * NullPointerException during creation or execution is logged to Crashlytics as its message,
     * or "null", instead of crashing.
     */
    protected final void attachClickController(final TaJsonObject object, View view) {
        final String action = object.getNullableString("controller");
        TaLog.i(getClass(), "ACTION: " + action);
        if(action != null) {

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Action.create(action, v).execute(getActivity(), object);
                    } catch (NullPointerException e) {
                        FirebaseCrashlytics.getInstance().log(String.valueOf(e.getMessage()));
                    }
                }
            });

        }
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public String getValue() {return "";}


}
