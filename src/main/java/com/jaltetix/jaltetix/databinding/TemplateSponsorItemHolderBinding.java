/*
 * Wraps an inflated template_sponsor_item_holder layout with typed references to two image views
 * and three text views under a RelativeLayout root. inflate produces the tree and calls bind. bind
 * looks up the five ids one after another and either builds the binding or throws naming the first
 * unresolved id, so no partially filled binding exists.
 */
package com.jaltetix.jaltetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.view.TaImageView;
import com.jaltetix.jaltetix.app.view.TaTextView;

public final class TemplateSponsorItemHolderBinding implements ViewBinding {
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

  /**
   * Only bind calls this, passing values it has already null-checked; parameter order follows the
   * field declarations.
   */
  private TemplateSponsorItemHolderBinding(@NonNull RelativeLayout rootView,
      @NonNull TaImageView featuredImage, @NonNull TaImageView newFlagView,
      @NonNull TaTextView subsubtitleTextView, @NonNull TaTextView subtitleTextView,
      @NonNull TaTextView titleTextView) {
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

  @NonNull
  public static TemplateSponsorItemHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent, so the root is detached and has no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateSponsorItemHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.template_sponsor_item_holder, parent, false);
    // Attaching here instead of through inflate keeps the return value of inflate equal to the
    // layout root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateSponsorItemHolderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // featuredImage is checked first, so if it is absent the exception names it even when other
      // ids are also absent.
      id = R.id.featuredImage;
      TaImageView featuredImage = rootView.findViewById(id);
      if (featuredImage == null) {
        break missingId;
      }

      id = R.id.newFlagView;
      TaImageView newFlagView = rootView.findViewById(id);
      if (newFlagView == null) {
        break missingId;
      }

      id = R.id.subsubtitleTextView;
      TaTextView subsubtitleTextView = rootView.findViewById(id);
      if (subsubtitleTextView == null) {
        break missingId;
      }

      id = R.id.subtitleTextView;
      TaTextView subtitleTextView = rootView.findViewById(id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TaTextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so a layout with a different outer view type fails
      // here.
      return new TemplateSponsorItemHolderBinding((RelativeLayout) rootView, featuredImage,
          newFlagView, subsubtitleTextView, subtitleTextView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
