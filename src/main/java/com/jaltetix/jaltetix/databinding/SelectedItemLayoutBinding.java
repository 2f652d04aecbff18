/*
 * Binds the selected_item_layout tree, a RelativeLayout root with one image and three text views,
 * into final fields. Both inflate overloads end in bind, which resolves the four children once and
 * either builds the binding or throws naming the first absent id.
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
 * Only bind creates instances, so the four view fields are never null.
 */
public final class SelectedItemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TaImageView itemImage;

  @NonNull
  public final TaTextView name;

  @NonNull
  public final TaTextView price;

  @NonNull
  public final TaTextView qty;

  private SelectedItemLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TaImageView itemImage, @NonNull TaTextView name, @NonNull TaTextView price,
      @NonNull TaTextView qty) {
    this.rootView = rootView;
    this.itemImage = itemImage;
    this.name = name;
    this.price = price;
    this.qty = qty;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectedItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectedItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false so the returned view is this layout's root; a non-null parent is
    // required when attachToParent is true.
    View root = inflater.inflate(R.layout.selected_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectedItemLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // If item_image and name are present but price is absent, id is left at R.id.price and qty is
    // never searched.
    missingId: {
      id = R.id.item_image;
      TaImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.name;
      TaTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.price;
      TaTextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.qty;
      TaTextView qty = ViewBindings.findChildViewById(rootView, id);
      if (qty == null) {
        break missingId;
      }

      // The root is cast only after all four children are found, so a root that is not a
      // RelativeLayout throws ClassCastException here.
      return new SelectedItemLayoutBinding((RelativeLayout) rootView, itemImage, name, price, qty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the package:id/entry resource name of the stored id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
