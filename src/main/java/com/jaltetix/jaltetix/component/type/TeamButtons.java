/*
 * Lays out the JSON's buttons as cards in a flow layout, each about half the screen wide, so they
 * fall into two columns. Each card holds an icon and a one-line label. Odd and even cards are
 * mirrored in where the label sits, how it aligns, their border widths and which side gets the new
 * flag. The component's color, background color and opacity apply to every card, and all cards go
 * into an inner flow layout that is added to the view after the loop.
 */
package com.jaltetix.jaltetix.component.type;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;

import com.gani.lib.ui.Ui;
import com.gani.lib.ui.layout.GLayoutParams;
import com.gani.lib.ui.style.Length;
import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.TaUiColor;
import com.jaltetix.jaltetix.app.json.TaJsonArray;
import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaImageView;
import com.jaltetix.jaltetix.app.view.TaRichActivity;
import com.jaltetix.jaltetix.app.view.TaTextView;
import com.jaltetix.jaltetix.component.ComponentController;
import com.jaltetix.jaltetix.component.TaFontSize;
import com.jaltetix.jaltetix.component.controller.BorderFactory;

import org.apmem.tools.layouts.FlowLayout;

public class TeamButtons extends ComponentController {
    /**
     * The inner flow layout that holds the cards; each initFromJson call creates a new one and
     * adds it to the view.
     */
    private ViewGroup layout;

    public TeamButtons(TaRichActivity activity) {
        super(activity, new FlowLayout(activity));
    }

    @Override
    public void initFromJson(final TaJsonObject json) {
        // The superclass handles the JSON before any card is built.
        super.initFromJson(json);
        ViewGroup parentLayout = (ViewGroup) view();
        layout = new FlowLayout(getContext());
        TaJsonArray team_buttons = json.getNullableArray("buttons");

        String backgroundColor = json.getNullableString("backgroundColor");
        String color = json.getNullableString("color");
        // The 1-based position of the current card; odd and even values choose between the
        // mirrored layouts below.
        int nth = 1;
        if(team_buttons != null){
            for (TaJsonObject button: team_buttons) {
                Boolean newFlag = button.getNullableBoolean("newFlag");
                RelativeLayout cardRelative = new RelativeLayout(getContext());
                TaTextView textView = new TaTextView(getContext());
                // The label's color and opacity come from the component JSON rather than the
                // button, so all labels share them; setMaxLines keeps each label on one line.
                textView.text(button.getNullableString("text")
                ).bold().color(color).padding(0,14,0,10).fontSize(TaFontSize.teamButton()).opacity(json.getNullableDouble("opacity")
                ).setMaxLines(1);

                TaTextView iconView = new TaTextView(getContext());
                TaJsonObject button_icon = button.getNullableObject("icon");
                // An "icon" object is drawn from the Material Icons font; a plain "icon" string
                // uses the jaltetix font. The font asset is loaded again for every button.
                if(button_icon != null){
                    iconView.text(button_icon.getNullableString("material")
                    ).typeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/MaterialIcons-Regular.ttf")
                    ).color(color).padding(3,10,3,10).fontSize(TaFontSize.taIcon()).setId(R.id.team_button_icon);
                }else {
                    iconView.text(button.getNullableString("icon")
                    ).typeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/jaltetix.ttf")
                    ).color(color).padding(3,10,3,10).fontSize(TaFontSize.taIcon()).setId(R.id.team_button_icon);
                }
                // A button without a controller is dimmed to half opacity, on both its label and
                // its icon.
                if(button.getNullableString("controller") == null){
                    textView.setAlpha(0.5f);
                    iconView.setAlpha(0.5f);
                }
                LinearLayout.LayoutParams iconLinearLayoutL = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The icon has the same margin on all four sides, taken from the icon_padding
                // dimension.
                iconLinearLayoutL.setMargins(Ui.dimen(R.dimen.icon_padding), Ui.dimen(R.dimen.icon_padding), Ui.dimen(R.dimen.icon_padding), Ui.dimen(R.dimen.icon_padding));
                iconView.setLayoutParams(iconLinearLayoutL);
                // The width is the screen width minus one, halved with integer division and then
                // converted by pxToDp: a width of 1080 gives 1079 / 2 = 539 before conversion.
                cardRelative.setLayoutParams(new GLayoutParams<>().width(Length.pxToDp((getScreenWidth() - 1) / 2)).height(ViewGroup.LayoutParams.WRAP_CONTENT));
                // The new flag is a square of the new_flag_team_buttons size, pinned to the top of
                // the card; each branch adds which side it goes on.
                RelativeLayout.LayoutParams newFlagLayoutParams = new RelativeLayout.LayoutParams(Ui.dimen(R.dimen.new_flag_team_buttons), Ui.dimen(R.dimen.new_flag_team_buttons));
                newFlagLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                // Even positions (second, fourth, ...) put the label to the right of the icon with
                // start alignment, and the flag on the right.
                if(nth % 2 == 0){
                    cardRelative.addView(iconView);
                    textView.setGravity(Gravity.START);
                    RelativeLayout.LayoutParams letRightLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // RIGHT_OF finds the icon by the team_button_icon id set on it. Every card
                    // reuses that id, which works because each RelativeLayout resolves ids among
                    // its own children.
                    letRightLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.team_button_icon);
                    cardRelative.addView(textView,letRightLayoutParams);
                    cardRelative.setBackground(BorderFactory.createBorders(TaUiColor.color(backgroundColor), TaUiColor.color(color), 2,2,0,2));
                    cardRelative.setGravity(Gravity.CENTER_VERTICAL);
                    // nth advances in both branches, so cards alternate strictly by their order in
                    // the array.
                    nth++;
                    TaImageView newFlagView = new TaImageView(getContext());

                    // The flag appears only when newFlag is true; a missing or false value adds no
                    // flag view.
                    if(newFlag != null && newFlag) {
                        newFlagView.setBackground(Ui.drawable(R.drawable.classic_button_new_flag));
                        newFlagLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        cardRelative.addView(newFlagView, newFlagLayoutParams);
                    }

                }else {
                    // Odd positions (first, third, ...) put the label to the left of the icon with
                    // end alignment, switch the card to right-to-left layout direction and put the
                    // flag on the left.
                    cardRelative.addView(iconView);
                    textView.setGravity(Gravity.END);
                    RelativeLayout.LayoutParams letRightLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    letRightLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.team_button_icon);
                    cardRelative.addView(textView,letRightLayoutParams);
                    // Compared with the even branch, the zero border width moves from the third
                    // argument to the first.
                    cardRelative.setBackground(BorderFactory.createBorders(TaUiColor.color(backgroundColor), TaUiColor.color(color), 0,2,2,2));
                    ViewCompat.setLayoutDirection(cardRelative, ViewCompat.LAYOUT_DIRECTION_RTL);
                    cardRelative.setGravity(Gravity.CENTER_VERTICAL);
                    nth++;

                    TaImageView newFlagView = new TaImageView(getContext());
                    if(newFlag != null && newFlag) {
                        newFlagView.setBackground(Ui.drawable(R.drawable.classic_button_new_flag));
                        newFlagLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        cardRelative.addView(newFlagView, newFlagLayoutParams);
                    }
                }
                attachClickController(button, cardRelative);

                layout.addView(cardRelative);
            }
        }
        // The inner layout is added once, after all cards are in it.
        parentLayout.addView(layout);
    }
}
