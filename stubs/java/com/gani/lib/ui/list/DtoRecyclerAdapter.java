// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.ui.list;

import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gani.lib.select.DtoItemSelectHolder;
import com.gani.lib.select.SelectableItem;

import java.util.ArrayList;
import java.util.List;

/** A RecyclerView adapter over a list of items; each holder is updated with its item when bound. */
public abstract class DtoRecyclerAdapter<T extends SelectableItem, H extends DtoItemSelectHolder<T>>
        extends RecyclerView.Adapter<H> {
    private final List<T> items;

    public DtoRecyclerAdapter(List<T> items) {
        this.items = items != null ? items : new ArrayList<T>();
    }

    protected abstract H onCreateItemHolder(ViewGroup parent, int viewType);

    /** Sets this adapter on the list with a vertical (or horizontal) linear layout manager. */
    public void initForList(RecyclerView list, boolean horizontal) {
        list.setLayoutManager(new LinearLayoutManager(list.getContext(),
                horizontal ? RecyclerView.HORIZONTAL : RecyclerView.VERTICAL, false));
        list.setAdapter(this);
    }

    @Override
    public H onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(H holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
