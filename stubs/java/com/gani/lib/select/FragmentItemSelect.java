// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.select;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.gani.lib.screen.GFragment;

/** A screen fragment listing selectable items; subclasses fill the list in initList. */
public abstract class FragmentItemSelect<T extends SelectableItem, G extends SelectGroup> extends GFragment {
    private final SelectGroup.TabHelper<G> tabHelper;

    protected FragmentItemSelect(SelectGroup.TabHelper<G> tabHelper) {
        this.tabHelper = tabHelper;
    }

    protected abstract void initList(RecyclerView list);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabHelper.restore(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initList(list);
        return list;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        tabHelper.save(outState);
    }
}
