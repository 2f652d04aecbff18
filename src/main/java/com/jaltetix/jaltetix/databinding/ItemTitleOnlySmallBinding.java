/*
 * Binds the item_title_only_small layout: the LinearLayout root must contain a LinearLayout with
 * id layout and a text view with id title, both kept in final fields. bind looks them up in that
 * order and throws a NullPointerException naming the first one that is missing.
 */
package com.jaltetix.jaltetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.view.TaTextView;

public final class ItemTitleOnlySmallBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Found by id below the root, so it is a different view from rootView, unlike
     * ItemTitleBinding.titleLayout.
     */
    @NonNull
    public final LinearLayout layout;

    @NonNull
    public final TaTextView title;

    private ItemTitleOnlySmallBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout,
            @NonNull TaTextView title) {
        this.rootView = rootView;
        this.layout = layout;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTitleOnlySmallBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTitleOnlySmallBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_title_only_small, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTitleOnlySmallBinding bind(@NonNull View rootView) {
        // id is set before each lookup so the missing view can be named in the exception.
        int id;
        missingId: {
            // If the layout view is absent, the title lookup is skipped, and the exception names
            // layout even when title is missing too.
            id = R.id.layout;
            LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
            if (layout == null) {
                break missingId;
            }

            id = R.id.title;
            TaTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // A root that is not a LinearLayout fails this cast with ClassCastException.
            return new ItemTitleOnlySmallBinding((LinearLayout) rootView, layout, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
