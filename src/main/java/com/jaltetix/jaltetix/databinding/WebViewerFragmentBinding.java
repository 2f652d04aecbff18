/*
 * Wraps the inflated web_viewer_fragment layout, whose SwipeRefreshLayout root holds two
 * LinearLayout containers. The inflate overloads inflate without attaching, optionally add the
 * root to a parent, and then call bind. bind looks up container and then content_layout, throwing
 * on the first missing ID. layoutRefresh and getRoot return the same root object.
 */
package com.jaltetix.jaltetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltetix.jaltetix.R;

public final class WebViewerFragmentBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * This holds the root view again under a second name; it is never found by ID.
   */
  @NonNull
  public final SwipeRefreshLayout layoutRefresh;

  private WebViewerFragmentBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull LinearLayout container, @NonNull LinearLayout contentLayout,
      @NonNull SwipeRefreshLayout layoutRefresh) {
    this.rootView = rootView;
    this.container = container;
    this.contentLayout = contentLayout;
    this.layoutRefresh = layoutRefresh;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebViewerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.web_viewer_fragment, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebViewerFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // container is searched first, so if both IDs are missing, the error names container.
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // Taking the refresh layout from the root means a root of any other type fails with a
      // ClassCastException rather than the missing-view error.
      SwipeRefreshLayout layoutRefresh = (SwipeRefreshLayout) rootView;

      return new WebViewerFragmentBinding((SwipeRefreshLayout) rootView, container, contentLayout,
          layoutRefresh);
    }
    // Because id was last set by the failed lookup, the message names that view, for example
    // content_layout when only container was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
