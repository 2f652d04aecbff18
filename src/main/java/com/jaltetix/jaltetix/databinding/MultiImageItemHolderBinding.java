/*
 * Binds the multi_image_item_holder layout, a RelativeLayout root holding a TaImageView and a
 * TaTextView named removeButton. The inflate overloads build the tree and call bind. bind finds
 * image_view and then remove_button, and throws a NullPointerException naming the first one
 * missing, so a returned holder always has both fields set.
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

public final class MultiImageItemHolderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TaImageView imageView;

  @NonNull
  public final TaTextView removeButton;

  private MultiImageItemHolderBinding(@NonNull RelativeLayout rootView,
      @NonNull TaImageView imageView, @NonNull TaTextView removeButton) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.removeButton = removeButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiImageItemHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the root without a parent or attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiImageItemHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's root. addView attaches it
    // when requested and then requires a non-null parent.
    View root = inflater.inflate(R.layout.multi_image_item_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiImageItemHolderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.image_view;
      // Only descendants of the root are searched, and a match of another class fails with
      // ClassCastException at this assignment.
      TaImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.remove_button;
      TaTextView removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      // The layout's root must be a RelativeLayout or this cast throws.
      return new MultiImageItemHolderBinding((RelativeLayout) rootView, imageView, removeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: with image_view absent, remove_button is not looked up, and the message carries
    // image_view's full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
