/*
 * Binds the item_spacer layout, which has no child views to look up, so the binding only wraps its
 * LinearLayout root. Both inflate overloads reach bind, which checks for a null root and then
 * casts it.
 */
package com.jaltetix.jaltetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jaltetix.jaltetix.R;

public final class ItemSpacerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private ItemSpacerBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSpacerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSpacerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true the parent must be non-null, since addView is then called on
        // it.
        View root = inflater.inflate(R.layout.item_spacer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSpacerBinding bind(@NonNull View rootView) {
        // With no id lookups, this is the only check bind makes before casting. A root that is not
        // a LinearLayout still throws ClassCastException at the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ItemSpacerBinding((LinearLayout) rootView);
    }
}
