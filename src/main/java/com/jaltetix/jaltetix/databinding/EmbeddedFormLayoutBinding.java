/*
 * Gives typed access to the root of the embedded_form_layout resource as a ConstraintLayout. Both
 * inflate overloads build the view tree and hand its root to bind. Because this layout exposes no
 * child views by ID, bind only rejects null and casts the root.
 */
package com.jaltetix.jaltetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jaltetix.jaltetix.R;

public final class EmbeddedFormLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private EmbeddedFormLayoutBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmbeddedFormLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmbeddedFormLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater give the root layout parameters
    // based on the parent without attaching it; addView then attaches it on request, so a true
    // attachToParent with a null parent fails there.
    View root = inflater.inflate(R.layout.embedded_form_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmbeddedFormLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new EmbeddedFormLayoutBinding((ConstraintLayout) rootView);
  }
}
