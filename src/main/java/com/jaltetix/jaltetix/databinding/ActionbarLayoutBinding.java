/*
 * Binds the actionbar_layout layout, rooted at a RelativeLayout, to typed fields for its title,
 * left button and right buttons container. bind is the single construction path: both inflate
 * overloads end there, and it looks up five children in order, failing with a named-ID exception
 * on the first one absent. The root itself is also exposed as actionbarLayout, so that field and
 * getRoot return the same view.
 */
package com.jaltetix.jaltetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.view.TaImageView;
import com.jaltetix.jaltetix.app.view.TaTextView;

public final class ActionbarLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView; it is the root cast rather than a looked-up child.
   */
  @NonNull
  public final RelativeLayout actionbarLayout;

  @NonNull
  public final LinearLayout leftButtonLayout;

  @NonNull
  public final TaTextView leftButtonTextView;

  @NonNull
  public final LinearLayout rightButtonsLayout;

  @NonNull
  public final TaImageView titleImageView;

  @NonNull
  public final TaTextView titleTextView;

  private ActionbarLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout actionbarLayout, @NonNull LinearLayout leftButtonLayout,
      @NonNull TaTextView leftButtonTextView, @NonNull LinearLayout rightButtonsLayout,
      @NonNull TaImageView titleImageView, @NonNull TaTextView titleTextView) {
    this.rootView = rootView;
    this.actionbarLayout = actionbarLayout;
    this.leftButtonLayout = leftButtonLayout;
    this.leftButtonTextView = leftButtonTextView;
    this.rightButtonsLayout = rightButtonsLayout;
    this.titleImageView = titleImageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionbarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied through addView instead of the inflater so bind receives the
    // layout root, not the parent; a null parent with attachToParent true fails in addView.
    View root = inflater.inflate(R.layout.actionbar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionbarLayoutBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // The root needs no lookup, so it is taken before the checks and can never trigger the
      // missing-ID path; a root that is not a RelativeLayout throws ClassCastException here
      // instead.
      RelativeLayout actionbarLayout = (RelativeLayout) rootView;

      // Lookups run left button, its text, right buttons, title image, title text; with several
      // children absent, the earliest in this order is reported.
      id = R.id.left_button_layout;
      LinearLayout leftButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftButtonLayout == null) {
        break missingId;
      }

      id = R.id.left_button_text_view;
      TaTextView leftButtonTextView = ViewBindings.findChildViewById(rootView, id);
      if (leftButtonTextView == null) {
        break missingId;
      }

      id = R.id.right_buttons_layout;
      LinearLayout rightButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightButtonsLayout == null) {
        break missingId;
      }

      id = R.id.title_image_view;
      TaImageView titleImageView = ViewBindings.findChildViewById(rootView, id);
      if (titleImageView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TaTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new ActionbarLayoutBinding((RelativeLayout) rootView, actionbarLayout, leftButtonLayout,
          leftButtonTextView, rightButtonsLayout, titleImageView, titleTextView);
    }
    // Reached only after a break, when id still holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
