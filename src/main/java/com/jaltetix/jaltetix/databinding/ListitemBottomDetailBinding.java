/*
 * Holds the inflated list item layout, which has a LinearLayout root and one required child,
 * thisLayout. Both inflate paths finish in bind, which looks that child up once and throws if it
 * is absent.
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

public final class ListitemBottomDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout thisLayout;

  private ListitemBottomDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout thisLayout) {
    this.rootView = rootView;
    this.thisLayout = thisLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemBottomDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes from XML get no LayoutParams, so the
    // container it is later added to decides its params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemBottomDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_bottom_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemBottomDetailBinding bind(@NonNull View rootView) {
    // Throws with the resource name of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.thisLayout;
      LinearLayout thisLayout = rootView.findViewById(id);
      if (thisLayout == null) {
        break missingId;
      }

      // The cast assumes the root passed in is a LinearLayout; binding a view of another type
      // throws ClassCastException here instead of returning.
      return new ListitemBottomDetailBinding((LinearLayout) rootView, thisLayout);
    }
    // Example: if thisLayout is absent, id still holds R.id.thisLayout, and the message ends with
    // its full name, such as com.jaltetix.jaltetix:id/thisLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
