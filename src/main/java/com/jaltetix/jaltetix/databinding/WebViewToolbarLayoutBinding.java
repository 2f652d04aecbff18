/*
 * Wraps the inflated web_view_toolbar_layout, exposing its RelativeLayout root and three
 * TaTextView children: a left button, a right button and a URL label. The inflate overloads build
 * the tree, optionally attach it to a parent, and delegate to bind. bind requires all three
 * children and throws a NullPointerException naming the first one it cannot find.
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

public final class WebViewToolbarLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TaTextView leftButtonTextView;

  @NonNull
  public final TaTextView rightButtonTextView;

  @NonNull
  public final TaTextView urlTextView;

  private WebViewToolbarLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TaTextView leftButtonTextView, @NonNull TaTextView rightButtonTextView,
      @NonNull TaTextView urlTextView) {
    this.rootView = rootView;
    this.leftButtonTextView = leftButtonTextView;
    this.rightButtonTextView = rightButtonTextView;
    this.urlTextView = urlTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebViewToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view as the toolbar root; attaching, if
    // requested, is done by addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.web_view_toolbar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebViewToolbarLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each search so that the error path below can report whichever lookup
      // failed.
      id = R.id.left_button_text_view;
      // The result is cast to TaTextView, so a view with this ID of another class throws a
      // ClassCastException here.
      TaTextView leftButtonTextView = ViewBindings.findChildViewById(rootView, id);
      if (leftButtonTextView == null) {
        break missingId;
      }

      id = R.id.right_button_text_view;
      TaTextView rightButtonTextView = ViewBindings.findChildViewById(rootView, id);
      if (rightButtonTextView == null) {
        break missingId;
      }

      // This lookup is reached only after both button views were found. If it fails, id is
      // R.id.url_text_view, and the exception names it.
      id = R.id.url_text_view;
      TaTextView urlTextView = ViewBindings.findChildViewById(rootView, id);
      if (urlTextView == null) {
        break missingId;
      }

      // The root is cast without a check and must be a RelativeLayout.
      return new WebViewToolbarLayoutBinding((RelativeLayout) rootView, leftButtonTextView,
          rightButtonTextView, urlTextView);
    }
    // getResourceName turns the stored integer ID into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
