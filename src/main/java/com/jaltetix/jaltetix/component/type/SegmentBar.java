/*
 * Turns the JSON's segments into tabs of a material TabLayout, each a centered bold label, and
 * makes each label run an action when clicked. A click runs the segment's own controller with the
 * segment as its parameters, or else the controller in the segment's onClick object. After all
 * tabs are added, the tab at selectedIndex, if given, is selected.
 */
package com.jaltetix.jaltetix.component.type;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;
import com.jaltetix.jaltetix.app.TaLog;
import com.jaltetix.jaltetix.app.json.TaJsonArray;
import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaRichActivity;
import com.jaltetix.jaltetix.app.view.TaTextView;
import com.jaltetix.jaltetix.component.Action;
import com.jaltetix.jaltetix.component.ComponentController;
import com.jaltetix.jaltetix.component.TaFontSize;

import java.util.LinkedList;
import java.util.List;

public class SegmentBar extends ComponentController {
    /**
     * Holds the segments seen so far in the current initFromJson call; the click matching below
     * searches it by text.
     */
    private List<TaJsonObject> tabs;

    public SegmentBar(TaRichActivity activity) {
        super(activity, new TabLayout(activity));
    }

    @Override
    public TabLayout view() {
        return (TabLayout) super.view();
    }

    @Override
    public void initFromJson(final TaJsonObject json) {
        tabs = new LinkedList<>();
        TaJsonArray segments = json.getNullableArray("segments");
        if(segments != null){
            // A label view is built for every segment, but only segments with text become tabs, so
            // tab positions count only those.
            for (final TaJsonObject tabItem: segments) {
                tabs.add(tabItem);
                String text = tabItem.getNullableString("text");
                // initialize the LayoutParams instance with width and height
                LinearLayout.LayoutParams parentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                LinearLayout parentLayout = new LinearLayout(getContext());
                parentLayout.setGravity(Gravity.CENTER);
                parentLayout.setLayoutParams(parentLayoutParams);

                TaTextView taTextView = new TaTextView(getContext()).text(text).bold().fontSize(TaFontSize.h2());
                parentLayout.addView(taTextView);

                if(text != null){
                    TabLayout.Tab defaultTab = view().newTab().setCustomView(parentLayout);
                    view().addTab(defaultTab);

                    // The current segment is the last entry in tabs, and each match replaces the
                    // label's listener. So the listener that stays uses this segment's own data,
                    // even when an earlier segment has the same text.
                    for (TaJsonObject tab: tabs) {
                        String tabText = tab.getNullableString("text");
                        if(tabText != null && taTextView.getText() != null && tabText.contentEquals(taTextView.getText())){
                            parentLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    TaLog.e(getClass(), "the tab clicked");
                                    // A controller on the segment comes first, and its action gets
                                    // the whole segment object. The onClick object is used only
                                    // when Action.create gives null for the segment's controller.
                                    Action action = Action.create(tab.getNullableString("controller"), null);
                                    TaJsonObject actionParams = tab.getNullableObject("onClick");
                                    if(action != null){
                                        TaLog.e(getClass(), "the tab clicked iji");
                                        action.execute(getActivity(), tab);
                                    }else if(actionParams != null){
                                        Action onClickAction = Action.create(actionParams.getNullableString("controller"), null);
                                        if(onClickAction != null){
                                            TaLog.e(getClass(), "the tab clicked iji");
                                            onClickAction.execute(getActivity(), actionParams);

                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }

        // selectedIndex counts added tabs only: with segments [{}, {text: A}], an index of 0
        // selects A. For an index outside the tabs, getTabAt returns null and nothing is selected.
        Integer selectedIndex = json.getNullableInt("selectedIndex");
        if(selectedIndex != null){
            TabLayout.Tab tab = view().getTabAt(selectedIndex);
            if(tab != null){
                tab.select();
            }
        }
    }
}
