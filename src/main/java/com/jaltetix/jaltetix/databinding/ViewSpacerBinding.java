/*
 * Wraps the inflated view_spacer layout, exposing its RelativeLayout root plus two required
 * children. The inflate overloads build and optionally attach the tree, then call bind. bind looks
 * up the submit button and the text input card by ID, and fails loudly if either is absent, so a
 * constructed binding never holds a null child.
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

import com.google.android.material.card.MaterialCardView;
import com.jaltetix.jaltetix.R;

public final class ViewSpacerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout submitButton;

  @NonNull
  public final MaterialCardView textInputCardView;

  private ViewSpacerBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout submitButton,
      @NonNull MaterialCardView textInputCardView) {
    this.rootView = rootView;
    this.submitButton = submitButton;
    this.textInputCardView = textInputCardView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSpacerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSpacerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_spacer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSpacerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break out of this labeled block
    // leaves id holding exactly the ID that was not found.
    missingId: {
      id = R.id.submit_button;
      LinearLayout submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.text_input_card_view;
      MaterialCardView textInputCardView = ViewBindings.findChildViewById(rootView, id);
      if (textInputCardView == null) {
        break missingId;
      }

      // This is reached only when both children were found; the root is cast to RelativeLayout and
      // fails with a ClassCastException if it is another type.
      return new ViewSpacerBinding((RelativeLayout) rootView, submitButton, textInputCardView);
    }
    // For example, if submit_button is found but text_input_card_view is not, id still holds
    // R.id.text_input_card_view. The exception then names that resource in Android's full
    // "package:type/entry" form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
