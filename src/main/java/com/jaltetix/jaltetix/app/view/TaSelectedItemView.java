/*
 * Builds a view showing a selected item's name. The item layout is inflated, its text view gets
 * the h2 font size and the name, and the whole layout is wrapped in a new LinearLayout that
 * getView returns. Only the name's text view receives clicks.
 */
package com.jaltetix.jaltetix.app.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.component.TaFontSize;

public class TaSelectedItemView {

    private LinearLayout view;
    private TaTextView nameTextView;

    public TaSelectedItemView(Fragment f, String name) {
        this.view = new LinearLayout(f.getContext());
        LinearLayout layout = (LinearLayout) f.getLayoutInflater().inflate(R.layout.ta_selected_item_layout, null);
        this.nameTextView = layout.findViewById(R.id.text_view);
        view.addView(layout);
        this.nameTextView
                .fontSize(TaFontSize.h2())
                .text(name);

    }

    public void setClickListener(View.OnClickListener listener) {
        this.nameTextView.setOnClickListener(listener);
    }

    public View getView() {
        return view;
    }
}
