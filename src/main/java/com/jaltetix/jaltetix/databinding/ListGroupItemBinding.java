/*
 * Binds the list_group_item layout: a ConstraintLayout root with four required text views
 * (icon_text_view, right_icon_text_view, subtitle1 and title) held in final public fields. inflate
 * creates the tree, and bind checks the four ids in that order. It returns a binding only when all
 * four are present; otherwise it throws a NullPointerException naming the first absent id. The
 * fields and lookup order match ListGroupItemBottomBinding and ListGroupItemCenterBinding; only
 * the inflated layout differs.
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
 * The fields are final, so a binding always refers to the tree it was built from.
 */
public final class ListGroupItemBinding implements ViewBinding {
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

    private ListGroupItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull TaTextView iconTextView, @NonNull TaTextView rightIconTextView,
            @NonNull TaTextView subtitle1, @NonNull TaTextView title) {
        this.rootView = rootView;
        this.iconTextView = iconTextView;
        this.rightIconTextView = rightIconTextView;
        this.subtitle1 = subtitle1;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListGroupItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps the result as the layout's own root for bind;
        // otherwise the inflater would return parent.
        View root = inflater.inflate(R.layout.list_group_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListGroupItemBinding bind(@NonNull View rootView) {
        // id is set before each lookup so the missing view can be named in the exception.
        int id;
        // Checking stops at the first absent id. If subtitle1 is missing, id is R.id.subtitle1
        // when the block is left, and title is never looked up.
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

            // The cast comes after every lookup, so a root of another type that has all four
            // children fails with ClassCastException.
            return new ListGroupItemBinding((ConstraintLayout) rootView, iconTextView,
                    rightIconTextView, subtitle1, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
