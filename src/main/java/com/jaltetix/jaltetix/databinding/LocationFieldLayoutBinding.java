/*
 * Wraps the location_field_layout view tree, a LinearLayout root with one text view. inflate
 * builds the tree, may attach it to a parent, and then calls bind. bind looks up text_view, so
 * either path yields a binding with its single field set or fails with a NullPointerException.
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

public final class LocationFieldLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TaTextView textView;

  private LocationFieldLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TaTextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationFieldLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container-derived layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationFieldLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the root itself rather than the parent. A true
    // attachToParent then requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.location_field_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationFieldLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.text_view;
      // Only the root's descendants are searched, so a text_view id on the root itself would not
      // be found.
      TaTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new LocationFieldLayoutBinding((LinearLayout) rootView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if text_view is absent, the message carries its full resource name, ending in
    // id/text_view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
