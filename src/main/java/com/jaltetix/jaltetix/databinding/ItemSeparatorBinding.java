/*
 * Binds the item_separator layout, whose ConstraintLayout root must contain one child with id
 * divider, exposed as the divider field. inflate builds the tree and hands it to bind. bind either
 * returns a binding holding both views or throws a NullPointerException that names the missing id.
 */
package com.jaltetix.jaltetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltetix.jaltetix.R;

public final class ItemSeparatorBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View divider;

    private ItemSeparatorBinding(@NonNull ConstraintLayout rootView, @NonNull View divider) {
        this.rootView = rootView;
        this.divider = divider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSeparatorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached, with parent only supplying layout params. The addView
        // below attaches it, which needs a non-null parent.
        View root = inflater.inflate(R.layout.item_separator, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSeparatorBinding bind(@NonNull View rootView) {
        // id is set before each lookup so the missing view can be named in the exception.
        int id;
        missingId: {
            id = R.id.divider;
            // The divider is held as a plain View, so any view type with this id satisfies the
            // lookup.
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout fails this cast with ClassCastException.
            return new ItemSeparatorBinding((ConstraintLayout) rootView, divider);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
