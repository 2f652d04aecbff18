/*
 * Gives typed access to the form_text_input_border_layout resource: a LinearLayout root, a
 * TaTextView, a TaEditText and a TextInputLayout. Both inflate overloads end in bind. bind looks
 * up the three children by ID in the order chevron_view, text_input, text_input_layout, and throws
 * with the name of the first one missing. The constructor is private, so every instance comes from
 * bind with all three views present.
 */
package com.jaltetix.jaltetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.view.TaEditText;
import com.jaltetix.jaltetix.app.view.TaTextView;

public final class FormTextInputBorderLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TaTextView chevronView;

  @NonNull
  public final TaEditText textInput;

  @NonNull
  public final TextInputLayout textInputLayout;

  private FormTextInputBorderLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TaTextView chevronView, @NonNull TaEditText textInput,
      @NonNull TextInputLayout textInputLayout) {
    this.rootView = rootView;
    this.chevronView = chevronView;
    this.textInput = textInput;
    this.textInputLayout = textInputLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormTextInputBorderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormTextInputBorderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent with attach false yields layout parameters that match the parent, while
    // addView does the attaching; attachToParent true needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.form_text_input_border_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormTextInputBorderLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // id is reassigned before each lookup, so a break leaves it at the view that failed. For
    // example, if chevron_view is found but text_input is absent, the message names text_input and
    // text_input_layout is never searched.
    missingId: {
      id = R.id.chevron_view;
      TaTextView chevronView = ViewBindings.findChildViewById(rootView, id);
      if (chevronView == null) {
        break missingId;
      }

      id = R.id.text_input;
      TaEditText textInput = ViewBindings.findChildViewById(rootView, id);
      if (textInput == null) {
        break missingId;
      }

      id = R.id.text_input_layout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout; any other type throws
      // ClassCastException.
      return new FormTextInputBorderLayoutBinding((LinearLayout) rootView, chevronView, textInput,
          textInputLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
