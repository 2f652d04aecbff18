/*
 * List fragment behind SelectScreen. It reads the Option list from its arguments and binds each
 * option to a row that shows the option's name. Selection state comes from the hosting
 * SelectScreen's ItemSelectScreenHelper, so that activity must have built its helper before rows
 * are created. Tabs use the library's NullTab helper, keyed by a bundle entry for the selected
 * tab.
 */
package com.jaltetix.jaltetix.screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.gani.lib.select.DtoItemSelectHolder;
import com.gani.lib.select.FragmentItemSelect;
import com.gani.lib.select.ItemSelectScreenHelper;
import com.gani.lib.select.SelectGroup;
import com.gani.lib.ui.list.DtoRecyclerAdapter;
import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.view.TaTextView;

import java.util.List;

public class SelectFragment extends FragmentItemSelect<SelectScreen.Option, SelectGroup.NullTab> {
    private static final String BUNDLE_SELECTED_TAB = "selectedTab";

    public SelectFragment() {
        // NullTab.getHelper gets the bundle key under which the selected tab is kept.
        super(SelectGroup.NullTab.getHelper(BUNDLE_SELECTED_TAB));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    protected void initList(RecyclerView listView) {
        // Unchecked cast: the arguments must hold a List of Option under SelectScreen.ARG_OPTIONS,
        // which SelectScreen.intent puts there as an ArrayList.
        List<SelectScreen.Option> options = (List<SelectScreen.Option>) args().getSerializable(SelectScreen.ARG_OPTIONS);
        new SelectItemAdapter(options).initForList(listView, false);
    }


    private class SelectItemHolder extends DtoItemSelectHolder<SelectScreen.Option> {
        private TaTextView messageLabel;

        private SelectItemHolder(ViewGroup parent, ItemSelectScreenHelper helper, boolean allowMultiSelect) {
            super(inflate(parent, R.layout.list_select_item_holder), helper, allowMultiSelect);
            // The row layout must contain label_message as a TaTextView, or update fails when it
            // sets the label.
            messageLabel = (TaTextView) getLayout().findViewById(R.id.label_message);
        }

        @Override
        public void update(SelectScreen.Option item) {
            // The base holder update runs first, then the label is set to the option's name.
            super.update(item);
            messageLabel.text(item.getName());
        }
    }

    public class SelectItemAdapter extends DtoRecyclerAdapter<SelectScreen.Option, DtoItemSelectHolder<SelectScreen.Option>> {
        SelectItemAdapter(List<SelectScreen.Option> subjects) {
            super(subjects);
        }

        @Override
        protected DtoItemSelectHolder<SelectScreen.Option> onCreateItemHolder(ViewGroup parent, int viewType) {
            // Rows are always built with multi-select true, and the host activity must be a
            // SelectScreen or this cast throws.
            return new SelectItemHolder(parent, ((SelectScreen) SelectFragment.this.getGActivity()).getHelper(), true);
        }
    }
}
