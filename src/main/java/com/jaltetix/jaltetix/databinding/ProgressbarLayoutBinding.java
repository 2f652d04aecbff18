/*
 * Gives direct field access to the seven id-bearing child views of progressbar_layout, under a
 * RelativeLayout root. Both inflate overloads end in bind. bind resolves each child by id once and
 * passes them all to the private constructor, so the returned object never holds a null view.
 * Callers that already have the inflated view can call bind themselves. getRoot returns the same
 * view that bind received.
 */
package com.jaltetix.jaltetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.view.TaTextView;

public final class ProgressbarLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TaTextView chevronView;

  @NonNull
  public final TaTextView hintText;

  @NonNull
  public final LinearLayout iconView;

  @NonNull
  public final TaTextView leftText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TaTextView rightText;

  @NonNull
  public final TaTextView titleText;

  /**
   * Only bind calls this, and only after all seven lookups have returned non-null views, so each
   * final field is set exactly once.
   */
  private ProgressbarLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TaTextView chevronView, @NonNull TaTextView hintText,
      @NonNull LinearLayout iconView, @NonNull TaTextView leftText,
      @NonNull ProgressBar progressBar, @NonNull TaTextView rightText,
      @NonNull TaTextView titleText) {
    this.rootView = rootView;
    this.chevronView = chevronView;
    this.hintText = hintText;
    this.iconView = iconView;
    this.leftText = leftText;
    this.progressBar = progressBar;
    this.rightText = rightText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument overload with a null parent and no attaching. The caller must add
   * getRoot() to a container itself.
   */
  @NonNull
  public static ProgressbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressbarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the inflater from attaching. Attaching is done by the explicit
    // addView below. If attachToParent is true while parent is null, that addView call throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.progressbar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressbarLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.chevron_view;
      // Lookups run in field order, and each one searches only below rootView.
      TaTextView chevronView = ViewBindings.findChildViewById(rootView, id);
      if (chevronView == null) {
        break missingId;
      }

      id = R.id.hint_text;
      TaTextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.icon_view;
      LinearLayout iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.left_text;
      TaTextView leftText = ViewBindings.findChildViewById(rootView, id);
      if (leftText == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.right_text;
      TaTextView rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      id = R.id.title_text;
      TaTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast expects the layout root to be a RelativeLayout. If the view given to bind has all
      // seven ids but a root of another class, this throws ClassCastException.
      return new ProgressbarLayoutBinding((RelativeLayout) rootView, chevronView, hintText,
          iconView, leftText, progressBar, rightText, titleText);
    }
    // Reached only through a break, so id holds the first id in lookup order that was not found.
    // For example, if chevron_view is found but hint_text is not, the message names hint_text in
    // the package:type/entry form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
