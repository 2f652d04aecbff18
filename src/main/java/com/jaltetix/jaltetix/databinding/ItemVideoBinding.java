/*
 * Binds the item_video layout, a RelativeLayout root with one required child, video_thumbnail,
 * exposed as videoThumbnail. inflate builds the tree detached from its parent, optionally attaches
 * it, and passes it to bind. bind either returns the binding or throws a NullPointerException
 * naming the missing id.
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

public final class ItemVideoBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TaImageView videoThumbnail;

    private ItemVideoBinding(@NonNull RelativeLayout rootView,
            @NonNull TaImageView videoThumbnail) {
        this.rootView = rootView;
        this.videoThumbnail = videoThumbnail;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root's layout params are not computed against any container.
     */
    @NonNull
    public static ItemVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemVideoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, parent must be non-null for the addView below.
        View root = inflater.inflate(R.layout.item_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemVideoBinding bind(@NonNull View rootView) {
        // id is set before each lookup so the missing view can be named in the exception.
        int id;
        missingId: {
            id = R.id.video_thumbnail;
            TaImageView videoThumbnail = ViewBindings.findChildViewById(rootView, id);
            if (videoThumbnail == null) {
                break missingId;
            }

            // Reached only with a non-null thumbnail. The cast throws ClassCastException for a
            // root that is not a RelativeLayout.
            return new ItemVideoBinding((RelativeLayout) rootView, videoThumbnail);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
