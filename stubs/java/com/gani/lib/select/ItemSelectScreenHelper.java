// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.select;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.gani.lib.screen.GActivity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The selection state of an item-select screen: the items preselected through intent(), the
 * items toggled since, and the result handed back to the caller.
 */
public class ItemSelectScreenHelper<T extends SelectableItem, G> {
    /** Intent extra, saved-state key and result extra holding the selected items. */
    private static final String KEY_SELECTED = "selectedItems";

    private final GActivity activity;
    private final boolean multiSelect;
    private final ArrayList<T> selected;

    /** For a fragment or dialog: the preselection comes from its arguments. */
    public ItemSelectScreenHelper(Bundle args, boolean multiSelect) {
        this.activity = null;
        this.multiSelect = multiSelect;
        this.selected = read(args == null ? null : args.getSerializable(KEY_SELECTED));
    }

    /** For an activity: shows the fragment and takes the preselection from the saved state or the intent. */
    public ItemSelectScreenHelper(GActivity activity, Bundle savedState, FragmentItemSelect<T, ?> fragment, boolean multiSelect) {
        this.activity = activity;
        this.multiSelect = multiSelect;
        this.selected = read(savedState != null
                ? savedState.getSerializable(KEY_SELECTED)
                : activity.args().getSerializable(KEY_SELECTED));
        activity.setFragmentWithToolbar(fragment, true, savedState);
    }

    @SuppressWarnings("unchecked")
    private static <T> ArrayList<T> read(Serializable value) {
        return value instanceof ArrayList ? new ArrayList<>((ArrayList<T>) value) : new ArrayList<T>();
    }

    public static <T extends SelectableItem> Intent intent(Class<? extends Activity> screen, ArrayList<T> preselected) {
        return GActivity.intentBuilder(screen).withArg(KEY_SELECTED, preselected).getIntent();
    }

    boolean isSelected(T item) {
        return selected.contains(item);
    }

    /** Adds or removes the item; in single-select mode a newly selected item replaces the others. */
    void toggle(T item, boolean allowMultiple) {
        if (selected.remove(item)) {
            return;
        }
        if (!multiSelect || !allowMultiple) {
            selected.clear();
        }
        selected.add(item);
    }

    /** Makes the current selection the activity's result. */
    public void initResult() {
        if (activity != null) {
            Intent data = new Intent();
            data.putExtra(KEY_SELECTED, selected);
            activity.setResult(Activity.RESULT_OK, data);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(KEY_SELECTED, selected);
    }
}
