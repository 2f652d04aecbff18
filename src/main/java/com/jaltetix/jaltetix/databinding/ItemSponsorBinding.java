/*
 * Binds the item_sponsor layout: it inflates the layout or takes an existing root, then finds five
 * required child views (two image views and three text views) and stores them in final public
 * fields. Every path that builds a binding goes through bind. bind checks the ids in a fixed order
 * and stops at the first one not found, throwing a NullPointerException that names it; otherwise
 * each field is non-null. The root must be a RelativeLayout.
 */
package com.jaltetix.jaltetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.view.TaImageView;
import com.jaltetix.jaltetix.app.view.TaTextView;

/**
 * Instances exist only after bind has found all five children, since the constructor is private.
 */
public final class ItemSponsorBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TaImageView featuredImage;

    @NonNull
    public final TaImageView newFlagView;

    @NonNull
    public final TaTextView subsubtitleTextView;

    @NonNull
    public final TaTextView subtitleTextView;

    @NonNull
    public final TaTextView titleTextView;

    private ItemSponsorBinding(@NonNull RelativeLayout rootView, @NonNull TaImageView featuredImage,
            @NonNull TaImageView newFlagView, @NonNull TaTextView subsubtitleTextView,
            @NonNull TaTextView subtitleTextView, @NonNull TaTextView titleTextView) {
        this.rootView = rootView;
        this.featuredImage = featuredImage;
        this.newFlagView = newFlagView;
        this.subsubtitleTextView = subsubtitleTextView;
        this.subtitleTextView = subtitleTextView;
        this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Same as calling the three-argument inflate with a null parent and no attaching.
     */
    @NonNull
    public static ItemSponsorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSponsorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that inflate returns the layout root for bind, not the parent.
        // If attachToParent is true and parent is null, the call fails at addView.
        View root = inflater.inflate(R.layout.item_sponsor, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSponsorBinding bind(@NonNull View rootView) {
        // id is set before each lookup so the missing view can be named in the exception.
        int id;
        missingId: {
            id = R.id.featured_image;
            // findChildViewById returns null rather than throwing when the id is absent. This is
            // what lets each check below break out to the error path.
            TaImageView featuredImage = ViewBindings.findChildViewById(rootView, id);
            if (featuredImage == null) {
                break missingId;
            }

            id = R.id.new_flag_view;
            TaImageView newFlagView = ViewBindings.findChildViewById(rootView, id);
            if (newFlagView == null) {
                break missingId;
            }

            id = R.id.subsubtitle_text_view;
            TaTextView subsubtitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (subsubtitleTextView == null) {
                break missingId;
            }

            id = R.id.subtitle_text_view;
            TaTextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleTextView == null) {
                break missingId;
            }

            id = R.id.title_text_view;
            TaTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            // The cast is checked only here, after all lookups. A root of another type that has
            // all five children fails with ClassCastException, not with the missing-view error.
            return new ItemSponsorBinding((RelativeLayout) rootView, featuredImage, newFlagView,
                    subsubtitleTextView, subtitleTextView, titleTextView);
        }
        // Example: a layout lacking new_flag_view breaks out with id set to R.id.new_flag_view.
        // The subtitle and title views are never looked up, so a second missing view goes
        // unreported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
