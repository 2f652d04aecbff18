// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.select;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row for a selectable item. Tapping the row toggles the item in the helper's selection
 * (unless a subclass sets its own click listener); the row shows the selection as its selected state.
 */
public class DtoItemSelectHolder<T extends SelectableItem> extends RecyclerView.ViewHolder {
    private final View layout;
    private final ItemSelectScreenHelper<T, ?> helper;
    private final boolean multiSelect;
    private T item;

    public DtoItemSelectHolder(View layout, ItemSelectScreenHelper<T, ?> helper, boolean multiSelect) {
        super(layout);
        this.layout = layout;
        this.helper = helper;
        this.multiSelect = multiSelect;
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public static View inflate(ViewGroup parent, @LayoutRes int layoutRes) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
    }

    public View getLayout() {
        return layout;
    }

    /** Called by the adapter with this row's item. */
    public void bind(T item) {
        this.item = item;
        update(item);
    }

    /** Shows the item; subclasses fill in their own views. */
    public void update(T item) {
        layout.setSelected(helper != null && helper.isSelected(item));
    }

    private void toggle() {
        if (helper == null || item == null) {
            return;
        }
        helper.toggle(item, multiSelect);
        RecyclerView.Adapter<?> adapter = getBindingAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            update(item);
        }
    }
}
