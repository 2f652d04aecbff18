/*
 * Gives typed access to the item_album resource: a RelativeLayout root holding a ChipGroup, an
 * ImageView and three TextView fields, all of them platform or Material widget types. inflate
 * builds the tree from R.layout.item_album and passes it to bind. bind looks up chip_group,
 * featured_image, subtitle1, subtitle2 and title in that order. The binding is built only when all
 * five are found; otherwise bind throws naming the first missing ID.
 */
package com.jaltetix.jaltetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.jaltetix.jaltetix.R;

public final class ItemAlbumBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final ImageView featuredImage;

  @NonNull
  public final TextView subtitle1;

  @NonNull
  public final TextView subtitle2;

  @NonNull
  public final TextView title;

  private ItemAlbumBinding(@NonNull RelativeLayout rootView, @NonNull ChipGroup chipGroup,
      @NonNull ImageView featuredImage, @NonNull TextView subtitle1, @NonNull TextView subtitle2,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.chipGroup = chipGroup;
    this.featuredImage = featuredImage;
    this.subtitle1 = subtitle1;
    this.subtitle2 = subtitle2;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses the parent only for layout parameters, and the explicit addView attaches
    // the root. attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.item_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlbumBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // id is set before each lookup, so breaking out carries the failing ID to the throw. If
    // subtitle2 is absent, chip_group, featured_image and subtitle1 are found, title is never
    // searched, and the message names subtitle2.
    missingId: {
      id = R.id.chip_group;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.featured_image;
      ImageView featuredImage = ViewBindings.findChildViewById(rootView, id);
      if (featuredImage == null) {
        break missingId;
      }

      id = R.id.subtitle1;
      TextView subtitle1 = ViewBindings.findChildViewById(rootView, id);
      if (subtitle1 == null) {
        break missingId;
      }

      id = R.id.subtitle2;
      TextView subtitle2 = ViewBindings.findChildViewById(rootView, id);
      if (subtitle2 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the cast requires the layout's root element to
      // be a RelativeLayout.
      return new ItemAlbumBinding((RelativeLayout) rootView, chipGroup, featuredImage, subtitle1,
          subtitle2, title);
    }
    // getResourceName turns the integer ID into its resource name so the exception identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
