/*
 * Binds the item_title layout, which needs one child with id title. The LinearLayout root is
 * exposed twice: privately through getRoot and publicly as titleLayout. bind performs the single
 * lookup and throws a NullPointerException naming the id if the title view is absent.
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

public final class ItemTitleBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Found below the root by id and never null once bind returns.
     */
    @NonNull
    public final TaTextView title;

    /**
     * The same object as rootView, not a separate child.
     */
    @NonNull
    public final LinearLayout titleLayout;

    private ItemTitleBinding(@NonNull LinearLayout rootView, @NonNull TaTextView title,
            @NonNull LinearLayout titleLayout) {
        this.rootView = rootView;
        this.title = title;
        this.titleLayout = titleLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTitleBinding bind(@NonNull View rootView) {
        // id is set before each lookup so the missing view can be named in the exception.
        int id;
        missingId: {
            id = R.id.title;
            TaTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // titleLayout takes the root itself rather than a lookup result, so it can never be
            // the missing view. The cast fails with ClassCastException if the root is not a
            // LinearLayout.
            LinearLayout titleLayout = (LinearLayout) rootView;

            return new ItemTitleBinding((LinearLayout) rootView, title, titleLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
