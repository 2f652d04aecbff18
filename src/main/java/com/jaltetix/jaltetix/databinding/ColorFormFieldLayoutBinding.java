/*
 * Binds the color_form_field_layout resource, a RelativeLayout with a Material TextInputLayout and
 * a LinearLayout with id color_button_layout. inflate produces the tree, and bind resolves both
 * views by id before the private constructor stores them. A caller holding an instance can use
 * either field without a null check.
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

import com.google.android.material.textfield.TextInputLayout;
import com.jaltetix.jaltetix.R;

public final class ColorFormFieldLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout colorButtonLayout;

  @NonNull
  public final TextInputLayout textInputLayout;

  private ColorFormFieldLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout colorButtonLayout, @NonNull TextInputLayout textInputLayout) {
    this.rootView = rootView;
    this.colorButtonLayout = colorButtonLayout;
    this.textInputLayout = textInputLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorFormFieldLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing false to the inflater keeps root as the layout's own RelativeLayout. When
   * attachToParent is true, parent must be non-null for addView.
   */
  @NonNull
  public static ColorFormFieldLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.color_form_field_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorFormFieldLayoutBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    // color_button_layout is checked before text_input_layout, so it is the one named when both
    // are absent.
    missingId: {
      id = R.id.color_button_layout;
      LinearLayout colorButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (colorButtonLayout == null) {
        break missingId;
      }

      id = R.id.text_input_layout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      // Needs a RelativeLayout root; another root type throws ClassCastException here.
      return new ColorFormFieldLayoutBinding((RelativeLayout) rootView, colorButtonLayout,
          textInputLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
