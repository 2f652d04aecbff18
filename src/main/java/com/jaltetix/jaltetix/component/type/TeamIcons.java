/*
 * Builds one card per JSON icon from an inflated layout and adds the cards to this component's
 * centered flow layout. Each card has a bold title, an image loaded from a url, an optional oval
 * color behind the logo and an optional new flag. Each card also gets a tooltip hint and a click
 * handler from the icon's JSON.
 */
package com.jaltetix.jaltetix.component.type;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.gani.lib.ui.Ui;
import com.gani.lib.ui.style.Length;
import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.TaUiColor;
import com.jaltetix.jaltetix.app.json.TaJsonArray;
import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaImageView;
import com.jaltetix.jaltetix.app.view.TaRichActivity;
import com.jaltetix.jaltetix.app.view.TaTextView;
import com.jaltetix.jaltetix.component.ComponentController;

import org.apmem.tools.layouts.FlowLayout;

public class TeamIcons extends ComponentController {
    /**
     * Width thresholds that screenIsWide uses to pick iconTextFontSize; each boundary is
     * inclusive.
     */
    private static final int WIDTH_IPHONE_5 = 320;
    private static final int WIDTH_IPHONE_6 = 375;
    private static final int WIDTH_IPHONE_6PLUS = 414;
    private static final int WIDTH_IPAD_AIR = 768;
    /**
     * Written only by screenIsWide.
     */
    private int iconTextFontSize;

    public TeamIcons(TaRichActivity activity) {
        super(activity, new FlowLayout(activity));
    }

    /**
     * Sets iconTextFontSize from the window width and returns whether that width is above 390. A
     * width of 400 gives 13 and true; 320 gives 12 and false; 1000 gives 16 and true.
     */
    private boolean screenIsWide() {
        int screenWidth = Length.windowWidth();
        if (screenWidth <= WIDTH_IPHONE_5) {
            iconTextFontSize = 12;
        } else if (screenWidth <= WIDTH_IPHONE_6) {
            iconTextFontSize = 12;
        } else if (screenWidth <= WIDTH_IPHONE_6PLUS) {
            iconTextFontSize = 13;
        } else if (screenWidth <= WIDTH_IPAD_AIR) {
            iconTextFontSize = 15;
        } else {
            iconTextFontSize = 16;
        }
        return screenWidth > 390;
    }

    @Override
    public void initFromJson(final TaJsonObject json) {
        super.initFromJson(json);
        FlowLayout parentLayout = (FlowLayout) view();
        parentLayout.setGravity(Gravity.CENTER);
        TaJsonArray icons = json.getNullableArray("icons");
        if(icons != null){
            for (TaJsonObject icon: icons) {
                // Each icon inflates its own card with no parent, so the ids found below are
                // unique within that card.
                RelativeLayout cardLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.team_icon_card_view, null);

                TaTextView tvTitle = cardLayout.findViewById(R.id.team_title);
                // Titles use a fixed size of 12, whatever iconTextFontSize holds.
                tvTitle.text(icon.getNullableString("text")).color(Color.BLACK).bold().fontSize(12f).gravity(Gravity.CENTER);

                TaImageView imageView = cardLayout.findViewById(R.id.team_image);
                imageView.imageUrl(getContext(), icon.getNullableString("image"));
                String background = icon.getNullableString("backgroundColor");
                // Without backgroundColor, the logo layout keeps the background from the inflated
                // layout.
                if(background != null){
                    RelativeLayout logoLayout = cardLayout.findViewById(R.id.team_logo_layout);
                    GradientDrawable shape =  new GradientDrawable();
                    shape.setColor(TaUiColor.color(background));
                    shape.setShape(GradientDrawable.OVAL);
                    shape.setStroke(2, Color.LTGRAY);
                    logoLayout.setBackground(shape);
                }

                TaImageView newFlag = cardLayout.findViewById(R.id.new_flag_view);
                Boolean newFlagBoolean = icon.getNullableBoolean("newFlag");
                // The flag is made visible and given its drawable only when newFlag is true.
                if(newFlagBoolean != null && newFlagBoolean) {
                    newFlag.visible(true).setBackground(Ui.drawable(R.drawable.team_icon_new_flag));
                }
                attachHint(icon.getNullableObject("tooltip"), cardLayout);
                attachClickController(icon, cardLayout);
                parentLayout.addView(cardLayout);
            }
        }
    }
}
