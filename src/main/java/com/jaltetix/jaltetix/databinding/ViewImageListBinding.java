/*
 * Wraps the inflated view_image_list layout and exposes its FlowLayout root with its concrete
 * type. The inflate overloads build the view tree, optionally attach it to a parent, and then hand
 * it to bind, which only checks the root and casts it; no child views are looked up.
 */
package com.jaltetix.jaltetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jaltetix.jaltetix.R;

import org.apmem.tools.layouts.FlowLayout;

public final class ViewImageListBinding implements ViewBinding {
  @NonNull
  private final FlowLayout rootView;

  private ViewImageListBinding(@NonNull FlowLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FlowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewImageListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewImageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToParent false so that the root is returned rather
    // than the parent; the parent still supplies layout params, and attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.view_image_list, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this line throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewImageListBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FlowLayout fails here with a ClassCastException.
    return new ViewImageListBinding((FlowLayout) rootView);
  }
}
