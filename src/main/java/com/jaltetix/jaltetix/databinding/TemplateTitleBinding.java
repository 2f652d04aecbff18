/*
 * Wraps an inflated template_title layout whose root LinearLayout is itself the only exposed view.
 * bind looks nothing up by id; it casts the root and stores it twice, as rootView and as
 * titleLayout.
 */
package com.jaltetix.jaltetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jaltetix.jaltetix.R;

public final class TemplateTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout titleLayout;

  private TemplateTitleBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout titleLayout) {
    this.rootView = rootView;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.template_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateTitleBinding bind(@NonNull View rootView) {
    // Without this check a null argument would pass the casts below, since casting null succeeds,
    // and yield a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // titleLayout and rootView refer to the same object, so changes through either affect the
    // root.
    LinearLayout titleLayout = (LinearLayout) rootView;

    return new TemplateTitleBinding((LinearLayout) rootView, titleLayout);
  }
}
