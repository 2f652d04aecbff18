/*
 * Lays out a wrapping grid of day tiles from the JSON "tiles" array, each with a bold label and an
 * optional dot indicator below it. Tapping a tile highlights that tile alone and asks the main
 * fragment's screen controller to refresh its list using the tile's "searchText". Tiles marked
 * "selected" are clicked during setup, so the list is filtered as soon as the calendar is built.
 * Pull-to-refresh on the main fragment is switched off when the calendar is created.
 */
package com.jaltetix.jaltetix.component.type;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

import com.gani.lib.ui.Ui;
import com.gani.lib.ui.style.Length;
import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaLayout;
import com.jaltetix.jaltetix.app.view.TaRichActivity;
import com.jaltetix.jaltetix.app.view.TaRichFragment;
import com.jaltetix.jaltetix.app.view.TaTextView;
import com.jaltetix.jaltetix.component.ComponentController;
import com.jaltetix.jaltetix.screen.ScreenController;

import java.util.LinkedList;

import org.apmem.tools.layouts.FlowLayout;

public class Calendar extends ComponentController {
    /**
     * Every tile label in build order; used to clear the highlight across all tiles.
     */
    private LinkedList<TaTextView> tileViews = new LinkedList<>();

    public Calendar(TaRichActivity src) {
        super(src, new FlowLayout(src));
        TaRichFragment f = src.getMainFragment();
        if(f != null) f.getController().disableRefreshPull();
    }

    @Override
    public void initFromJson(TaJsonObject json) {
        super.initFromJson(json);

        FlowLayout calendarLayout = (FlowLayout) view();
        view().setBackgroundColor(Color.WHITE);

        // With no "tiles" array the layout stays empty and white.
        if(json.getNullableArray("tiles") == null) return;
        for(TaJsonObject tile: json.getNullableArray("tiles")) {
            TaLayout b = new TaLayout(getContext());
            // Each tile is a seventh of the window width wide and an eleventh of it tall, so seven
            // tiles fit per row before the flow layout wraps.
            b.size(Length.windowWidth()/7, Length.windowWidth()/11).vertical().gravity(Gravity.CENTER_HORIZONTAL);

            TaTextView tView = new TaTextView(getContext());
            String text = tile.getNullableString("text");
            String searchText = tile.getNullableString("searchText");

            tView.text(text).bold().gravity(Gravity.CENTER);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    highlightTile(tView);
                    TaRichFragment finalFragment = getContext().getMainFragment();
                    // The fragment is looked up at click time; when the activity has no main
                    // fragment, a tap only changes the highlight.
                    if(finalFragment == null) return;
                    ScreenController formController =  finalFragment.getController();
                    if (formController != null){
                        formController.refreshRecyclerView(searchText);
                    }
                }
            });

            b.addChild(tView);

            TaTextView indicator = new TaTextView(getContext());
            b.addChild(indicator);
            String indicatorColor = tile.getNullableString("indicatorColor");
            if(indicatorColor != null) {
                // The indicator view is added to every tile, but it only gets its dot drawable,
                // fixed size and 2 px top margin when "indicatorColor" is present.
                indicator.bgDrawable(Ui.drawable(R.drawable.calendar_tile_indicator))
                        .size(Ui.dimen(R.dimen.calender_indicator), Ui.dimen(R.dimen.calender_indicator))
                        .gravity(Gravity.CENTER_HORIZONTAL).margin(0,2,0,0);
            }

            calendarLayout.addView(b);
            // Must be recorded before the selected-tile click below, which clears highlights
            // through this list.
            tileViews.add(tView);

            Boolean isSelected = tile.getNullableBoolean("selected");
            if(isSelected != null && isSelected) {
                tView.bgDrawable(Ui.drawable(R.drawable.calendar_tile_highlight));
                // The click re-runs highlightTile and the refresh; with two selected tiles the
                // later one ends up highlighted, because its click clears the earlier one.
                b.callOnClick();
            }

        }

    }

    public void highlightTile(TaTextView tView) {
        // Resets every known tile to white first, so at most one tile stays highlighted.
        removeHighlight();
        tView.bgDrawable(Ui.drawable(R.drawable.calendar_tile_highlight));
    }

    public void removeHighlight() {
        for(TaTextView tView: tileViews) {
            tView.bgColor(Color.WHITE);
        }
    }
}
