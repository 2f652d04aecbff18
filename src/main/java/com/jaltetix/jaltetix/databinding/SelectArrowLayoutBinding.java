/*
 * Holds the two TaTextView children of select_arrow_layout, an arrow and a placeholder, under a
 * RelativeLayout root. inflate produces the tree and calls bind. bind resolves both ids and throws
 * naming the first one absent, so a returned binding never lacks either view.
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

public final class SelectArrowLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TaTextView arrowTextView;

  @NonNull
  public final TaTextView placeholderTextView;

  /**
   * Only bind constructs instances, after both lookups succeed.
   */
  private SelectArrowLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TaTextView arrowTextView, @NonNull TaTextView placeholderTextView) {
    this.rootView = rootView;
    this.arrowTextView = arrowTextView;
    this.placeholderTextView = placeholderTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectArrowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectArrowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done only by the addView below, and that call needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.select_arrow_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectArrowLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.arrow_text_view;
      // arrow_text_view is searched only below this root, so other layouts that use the same id
      // name do not interfere.
      TaTextView arrowTextView = ViewBindings.findChildViewById(rootView, id);
      if (arrowTextView == null) {
        break missingId;
      }

      id = R.id.placeholder_text_view;
      TaTextView placeholderTextView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderTextView == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound view's root is not a RelativeLayout.
      return new SelectArrowLayoutBinding((RelativeLayout) rootView, arrowTextView,
          placeholderTextView);
    }
    // id holds whichever of the two lookups failed. If both views are absent, arrow_text_view is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
