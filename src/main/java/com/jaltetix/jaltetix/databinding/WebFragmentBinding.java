/*
 * Wraps the inflated web_fragment layout, whose root is a SwipeRefreshLayout holding an alert area
 * and content containers. The inflate overloads build the tree, optionally attach it, and then
 * call bind. bind resolves five required child IDs in a fixed order and stops at the first missing
 * one, reporting it by resource name. The root is exposed twice, as getRoot and as layoutRefresh,
 * and both refer to the same object.
 */
package com.jaltetix.jaltetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltetix.jaltetix.R;

public final class WebFragmentBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final LinearLayout alertLayout;

  @NonNull
  public final TextView alertMessage;

  @NonNull
  public final TextView alertTitle;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * This is the same instance that getRoot returns, not a separate child view.
   */
  @NonNull
  public final SwipeRefreshLayout layoutRefresh;

  private WebFragmentBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull LinearLayout alertLayout, @NonNull TextView alertMessage,
      @NonNull TextView alertTitle, @NonNull LinearLayout container,
      @NonNull LinearLayout contentLayout, @NonNull SwipeRefreshLayout layoutRefresh) {
    this.rootView = rootView;
    this.alertLayout = alertLayout;
    this.alertMessage = alertMessage;
    this.alertTitle = alertTitle;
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
  public static WebFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that the call returns the layout's own root; any
    // attaching is done explicitly afterwards.
    View root = inflater.inflate(R.layout.web_fragment, parent, false);
    if (attachToParent) {
      // This requires parent to be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in order: alert_layout, alert_message, alert_title, container, content_layout.
      // If, say, alert_title is missing, container and content_layout are never searched, and the
      // error names alert_title.
      id = R.id.alert_layout;
      // The assignment casts to the declared type, so a view with this ID of a different class
      // throws a ClassCastException instead of returning null.
      LinearLayout alertLayout = ViewBindings.findChildViewById(rootView, id);
      if (alertLayout == null) {
        break missingId;
      }

      id = R.id.alert_message;
      TextView alertMessage = ViewBindings.findChildViewById(rootView, id);
      if (alertMessage == null) {
        break missingId;
      }

      id = R.id.alert_title;
      TextView alertTitle = ViewBindings.findChildViewById(rootView, id);
      if (alertTitle == null) {
        break missingId;
      }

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

      // The refresh layout is not searched for by ID; it is the root itself, so the root must be a
      // SwipeRefreshLayout.
      SwipeRefreshLayout layoutRefresh = (SwipeRefreshLayout) rootView;

      return new WebFragmentBinding((SwipeRefreshLayout) rootView, alertLayout, alertMessage,
          alertTitle, container, contentLayout, layoutRefresh);
    }
    // id still holds the ID of the failed lookup, which is turned into a readable resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
