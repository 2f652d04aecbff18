/*
 * Binds the list_header layout, a ConstraintLayout root holding two text views, subtitle1 and
 * title. Both inflate overloads funnel into bind, which resolves the two children by id and throws
 * if either is absent, so every instance has both fields set.
 */
package com.jaltetix.jaltetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.view.TaTextView;

public final class ListHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TaTextView subtitle1;

  @NonNull
  public final TaTextView title;

  private ListHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull TaTextView subtitle1,
      @NonNull TaTextView title) {
    this.rootView = rootView;
    this.subtitle1 = subtitle1;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates an unattached root with no parent to derive layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's root instead of the parent.
    // Attaching happens through addView, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.subtitle1;
      TaTextView subtitle1 = ViewBindings.findChildViewById(rootView, id);
      // Lookups run in field order, so when both children are missing only subtitle1 is named in
      // the exception.
      if (subtitle1 == null) {
        break missingId;
      }

      id = R.id.title;
      TaTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Casting requires a ConstraintLayout root; a different root type raises ClassCastException
      // instead of the missing-view error.
      return new ListHeaderBinding((ConstraintLayout) rootView, subtitle1, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
