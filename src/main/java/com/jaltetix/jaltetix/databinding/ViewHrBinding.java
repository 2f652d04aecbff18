/*
 * Wraps view_hr, whose root is itself a TaTextView with no children to look up, so bind only
 * checks for null and casts.
 */
package com.jaltetix.jaltetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.view.TaTextView;

public final class ViewHrBinding implements ViewBinding {
  @NonNull
  private final TaTextView rootView;

  private ViewHrBinding(@NonNull TaTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TaTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHrBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching and adds the root afterwards, so bind gets the TaTextView root
    // rather than the parent. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_hr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHrBinding bind(@NonNull View rootView) {
    // Casting null would succeed and yield a binding with a null root, so null is rejected here
    // despite the annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type throws ClassCastException at this cast.
    return new ViewHrBinding((TaTextView) rootView);
  }
}
