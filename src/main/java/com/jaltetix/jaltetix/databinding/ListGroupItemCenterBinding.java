/*
 * Binds the list_group_item_center layout: finds icon_text_view, right_icon_text_view, subtitle1
 * and title inside a ConstraintLayout root and exposes them as final fields. Both inflate
 * overloads inflate the layout detached, optionally attach it to the given parent, and then rely
 * on bind. bind either returns a complete binding or stops at the first missing id with a
 * NullPointerException naming it.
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
import com.jaltetix.jaltetix.app.view.TaTextView;

/**
 * Shares its field names and lookup order with ListGroupItemBinding and
 * ListGroupItemBottomBinding, but the types are unrelated, so a binding of one cannot stand in for
 * another.
 */
public final class ListGroupItemCenterBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TaTextView iconTextView;

    @NonNull
    public final TaTextView rightIconTextView;

    @NonNull
    public final TaTextView subtitle1;

    @NonNull
    public final TaTextView title;

    private ListGroupItemCenterBinding(@NonNull ConstraintLayout rootView,
            @NonNull TaTextView iconTextView, @NonNull TaTextView rightIconTextView,
            @NonNull TaTextView subtitle1, @NonNull TaTextView title) {
        this.rootView = rootView;
        this.iconTextView = iconTextView;
        this.rightIconTextView = rightIconTextView;
        this.subtitle1 = subtitle1;
        this.title = title;
    }

    /**
     * Returns the ConstraintLayout itself, which is the view to hand to a container after
     * inflating without attaching.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListGroupItemCenterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListGroupItemCenterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return the layout root instead of parent. When
        // attachToParent is true, a null parent fails at addView.
        View root = inflater.inflate(R.layout.list_group_item_center, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListGroupItemCenterBinding bind(@NonNull View rootView) {
        // id is set before each lookup so the missing view can be named in the exception.
        int id;
        // Each lookup that returns null leaves the block with id still set to that lookup's id, so
        // the exception below reports exactly where binding stopped.
        missingId: {
            id = R.id.icon_text_view;
            TaTextView iconTextView = ViewBindings.findChildViewById(rootView, id);
            if (iconTextView == null) {
                break missingId;
            }

            id = R.id.right_icon_text_view;
            TaTextView rightIconTextView = ViewBindings.findChildViewById(rootView, id);
            if (rightIconTextView == null) {
                break missingId;
            }

            id = R.id.subtitle1;
            TaTextView subtitle1 = ViewBindings.findChildViewById(rootView, id);
            if (subtitle1 == null) {
                break missingId;
            }

            id = R.id.title;
            TaTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Reached only when all four views were found. The cast fails with ClassCastException
            // if the root is not a ConstraintLayout.
            return new ListGroupItemCenterBinding((ConstraintLayout) rootView, iconTextView,
                    rightIconTextView, subtitle1, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
