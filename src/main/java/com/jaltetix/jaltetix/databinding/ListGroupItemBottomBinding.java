/*
 * Binds the list_group_item_bottom layout to four required text views under a ConstraintLayout
 * root, with the same fields and lookup order as ListGroupItemBinding. Inflation always passes the
 * root to bind. bind returns a fully filled binding or throws a NullPointerException naming the
 * first id it could not find; a partly built binding is never returned.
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
 * Each public field is non-null once an instance exists, since the private constructor is called
 * only from bind after every lookup has succeeded.
 */
public final class ListGroupItemBottomBinding implements ViewBinding {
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

    private ListGroupItemBottomBinding(@NonNull ConstraintLayout rootView,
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

    /**
     * Shorthand for inflate(inflater, null, false): there is no parent to size against and nothing
     * is attached.
     */
    @NonNull
    public static ListGroupItemBottomBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListGroupItemBottomBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater returns the layout root because attachToRoot is false. addView then needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.list_group_item_bottom, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListGroupItemBottomBinding bind(@NonNull View rootView) {
        // id is set before each lookup so the missing view can be named in the exception.
        int id;
        // The order of the checks decides which id the error names. With both right_icon_text_view
        // and title missing, the message names right_icon_text_view.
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

            return new ListGroupItemBottomBinding((ConstraintLayout) rootView, iconTextView,
                    rightIconTextView, subtitle1, title);
        }
        // getResourceName turns the numeric id into its package:id/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
