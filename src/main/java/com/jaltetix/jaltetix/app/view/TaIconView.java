/*
 * Vertical stack of three text views forming a labelled badge: a title on red, then a status and a
 * value on light gray. Both constructors create the three views and add them top to bottom, and
 * buildIcon later fills in their text and styling. Calling buildIcon again restyles the same three
 * views rather than adding new ones.
 */
package com.jaltetix.jaltetix.app.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;

import com.gani.lib.ui.layout.VerticalLayout;
import com.jaltetix.jaltetix.component.TaFontSize;

public class TaIconView extends VerticalLayout {

    /**
     * Created in the constructors before init runs, because init adds them to the layout and would
     * fail on null.
     */
    private TaTextView iconTop, iconMiddle, iconBottom;

    public TaIconView(Context context) {
        super(context);
        iconTop = new TaTextView(getContext());
        iconMiddle = new TaTextView(getContext());
        iconBottom = new TaTextView(getContext());
        init();
    }

    public TaIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconTop = new TaTextView(getContext());
        iconMiddle = new TaTextView(getContext());
        iconBottom = new TaTextView(getContext());
        init();
    }

    private void init() {

        addView(iconTop);
        addView(iconMiddle);
        addView(iconBottom);
    }

    /**
     * Every row gets white bold sub-heading text centred both ways and size(70, null); the rows
     * differ only in text and background, red for the title and light gray for the other two.
     */
    public void buildIcon(String title, String status, String value) {
        iconTop.text(title).color(Color.WHITE).bgColor(Color.RED).fontSize(TaFontSize.subHeading()).bold()
                .gravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL).size(70, null);

        iconMiddle.text(status).color(Color.WHITE).bgColor(Color.LTGRAY).fontSize(TaFontSize.subHeading()).bold()
                .gravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL).size(70, null);

        iconBottom.text(value).color(Color.WHITE).bgColor(Color.LTGRAY).fontSize(TaFontSize.subHeading()).bold()
                .gravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL).size(70, null);
    }
}
