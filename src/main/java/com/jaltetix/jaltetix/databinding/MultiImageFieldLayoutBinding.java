/*
 * Gives typed access to multi_image_field_layout: a LinearLayout root containing a RelativeLayout
 * icon area with a text view, and a GHorizontalScrollView alongside a LinearLayout image
 * container. inflate creates the tree, optionally attaches it, and passes it to bind. bind
 * resolves the four children in field order and throws a NullPointerException naming the first id
 * it cannot find. A returned binding therefore holds non-null references, all taken from one tree.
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

import com.jalsavex.core.ui.layout.GHorizontalScrollView;
import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.view.TaTextView;

public final class MultiImageFieldLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout iconLayout;

  @NonNull
  public final TaTextView iconTextView;

  @NonNull
  public final LinearLayout imageContainer;

  @NonNull
  public final GHorizontalScrollView imageScrollView;

  private MultiImageFieldLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout iconLayout, @NonNull TaTextView iconTextView,
      @NonNull LinearLayout imageContainer, @NonNull GHorizontalScrollView imageScrollView) {
    this.rootView = rootView;
    this.iconLayout = iconLayout;
    this.iconTextView = iconTextView;
    this.imageContainer = imageContainer;
    this.imageScrollView = imageScrollView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiImageFieldLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and parentless, leaving layout params and placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiImageFieldLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent informs the root's layout params, while attachToRoot false makes the inflater
    // return the root and not the parent. A true attachToParent needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.multi_image_field_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiImageFieldLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.icon_layout;
      // Searches only below the root. A match that is not a RelativeLayout ends in
      // ClassCastException here instead of the missing-view error.
      RelativeLayout iconLayout = ViewBindings.findChildViewById(rootView, id);
      if (iconLayout == null) {
        break missingId;
      }

      id = R.id.icon_text_view;
      TaTextView iconTextView = ViewBindings.findChildViewById(rootView, id);
      if (iconTextView == null) {
        break missingId;
      }

      id = R.id.image_container;
      LinearLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      // Each lookup starts from the root and descends recursively, so image_container and
      // image_scroll_view resolve whatever their nesting depth.
      id = R.id.image_scroll_view;
      GHorizontalScrollView imageScrollView = ViewBindings.findChildViewById(rootView, id);
      if (imageScrollView == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root.
      return new MultiImageFieldLayoutBinding((LinearLayout) rootView, iconLayout, iconTextView,
          imageContainer, imageScrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if icon_layout and icon_text_view exist but image_container does not,
    // image_scroll_view is never searched, and the message names image_container.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
