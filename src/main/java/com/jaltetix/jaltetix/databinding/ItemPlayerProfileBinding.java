/*
 * Binds the item_player_profile layout: it inflates the layout or takes an already inflated root,
 * finds nine required child views by id, and keeps them in final fields so callers reach them
 * without searching again. Both inflate overloads end in bind, which is the one place that checks
 * the tree. A binding is created only after every lookup has succeeded, so no field is ever left
 * null. A missing view stops binding with a NullPointerException that names its resource id.
 */
package com.jaltetix.jaltetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.view.TaImageView;
import com.jaltetix.jaltetix.app.view.TaTextView;

/**
 * Holds the root of one inflated item_player_profile tree and the child views found inside it.
 * Instances come only from bind, because the constructor is private.
 */
public final class ItemPlayerProfileBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TaImageView iconImageView;

    @NonNull
    public final TaTextView iconTitleTextView;

    @NonNull
    public final TaTextView numberTextView;

    @NonNull
    public final TaImageView profileImageView;

    @NonNull
    public final LinearLayout profileLayout;

    @NonNull
    public final LinearLayout sponsorLayout;

    @NonNull
    public final TaTextView subsubtitleTextView;

    @NonNull
    public final TaTextView subtitleTextView;

    @NonNull
    public final TaTextView titleTextView;

    /**
     * Only stores references. All checking has already happened in bind, which passes the views in
     * the same order as the fields.
     */
    private ItemPlayerProfileBinding(@NonNull RelativeLayout rootView,
            @NonNull TaImageView iconImageView, @NonNull TaTextView iconTitleTextView,
            @NonNull TaTextView numberTextView, @NonNull TaImageView profileImageView,
            @NonNull LinearLayout profileLayout, @NonNull LinearLayout sponsorLayout,
            @NonNull TaTextView subsubtitleTextView, @NonNull TaTextView subtitleTextView,
            @NonNull TaTextView titleTextView) {
        this.rootView = rootView;
        this.iconImageView = iconImageView;
        this.iconTitleTextView = iconTitleTextView;
        this.numberTextView = numberTextView;
        this.profileImageView = profileImageView;
        this.profileLayout = profileLayout;
        this.sponsorLayout = sponsorLayout;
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
     * Inflates with no parent, so the root gets no layout params from a container and is attached
     * nowhere.
     */
    @NonNull
    public static ItemPlayerProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPlayerProfileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params suited to
        // parent while leaving attachment to the next step. It also makes inflate return the
        // layout's own root rather than parent. Because of this, attachToParent true needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.item_player_profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs on the new tree whether or not it was attached, so a layout that lacks a
        // required id fails here, at inflation time.
        return bind(root);
    }

    @NonNull
    public static ItemPlayerProfileBinding bind(@NonNull View rootView) {
        // id is set before each lookup so the missing view can be named in the exception.
        int id;
        // The labeled block lets any failed lookup jump straight to the error path. Control can
        // never fall off the end of the block, because its last statement returns.
        missingId: {
            id = R.id.icon_image_view;
            // ViewBindings.findChildViewById searches below the root and returns null when no view
            // carries the id, rather than throwing.
            TaImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
            if (iconImageView == null) {
                break missingId;
            }

            id = R.id.icon_title_text_view;
            TaTextView iconTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (iconTitleTextView == null) {
                break missingId;
            }

            id = R.id.number_text_view;
            TaTextView numberTextView = ViewBindings.findChildViewById(rootView, id);
            if (numberTextView == null) {
                break missingId;
            }

            id = R.id.profile_image_view;
            TaImageView profileImageView = ViewBindings.findChildViewById(rootView, id);
            if (profileImageView == null) {
                break missingId;
            }

            id = R.id.profile_layout;
            LinearLayout profileLayout = ViewBindings.findChildViewById(rootView, id);
            if (profileLayout == null) {
                break missingId;
            }

            id = R.id.sponsor_layout;
            LinearLayout sponsorLayout = ViewBindings.findChildViewById(rootView, id);
            if (sponsorLayout == null) {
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

            // This cast throws ClassCastException if the view passed to bind is not a
            // RelativeLayout, even when all the children were found.
            return new ItemPlayerProfileBinding((RelativeLayout) rootView, iconImageView,
                    iconTitleTextView, numberTextView, profileImageView, profileLayout,
                    sponsorLayout, subsubtitleTextView, subtitleTextView, titleTextView);
        }
        // Only the first missing view is reported. For example, if number_text_view is absent, the
        // lookups of icon_image_view and icon_title_text_view succeed and id holds
        // R.id.number_text_view. The remaining six views are never searched. getResourceName turns
        // the id into its package:id/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
