/*
 * Wraps the region_layout resource, whose root is a RelativeLayout, so its arrow text view and
 * region placeholder text view are reachable as fields. inflate builds the tree and calls bind.
 * bind looks up both views by id and throws if either is absent.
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
import com.jaltetix.jaltetix.app.view.TaTextView;

public final class RegionLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TaTextView arrowTextView;

  @NonNull
  public final TaTextView regionPlaceholderTextView;

  /**
   * bind calls this only once both TaTextView lookups have returned non-null views.
   */
  private RegionLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TaTextView arrowTextView,
      @NonNull TaTextView regionPlaceholderTextView) {
    this.rootView = rootView;
    this.arrowTextView = arrowTextView;
    this.regionPlaceholderTextView = regionPlaceholderTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent makes the addView below throw NullPointerException.
    View root = inflater.inflate(R.layout.region_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegionLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.arrow_text_view;
      // arrow_text_view is checked first, so if both views are absent the error names
      // arrow_text_view.
      TaTextView arrowTextView = ViewBindings.findChildViewById(rootView, id);
      if (arrowTextView == null) {
        break missingId;
      }

      id = R.id.region_placeholder_text_view;
      TaTextView regionPlaceholderTextView = ViewBindings.findChildViewById(rootView, id);
      if (regionPlaceholderTextView == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a RelativeLayout.
      return new RegionLayoutBinding((RelativeLayout) rootView, arrowTextView,
          regionPlaceholderTextView);
    }
    // Reached only via break, with id set to the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
