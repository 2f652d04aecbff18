/*
 * Gives typed access to the form_text_input_layout resource, with the same three-view shape as
 * FormTextInputBorderLayoutBinding but a different layout. Either inflate overload creates the
 * tree and passes it to bind. bind resolves chevron_view, text_input and text_input_layout in that
 * order. It returns a binding only when all three exist; otherwise it throws an exception that
 * names the first ID not found.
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

public final class FormTextInputLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TaTextView chevronView;

  @NonNull
  public final TaEditText textInput;

  @NonNull
  public final TextInputLayout textInputLayout;

  private FormTextInputLayoutBinding(@NonNull LinearLayout rootView,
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
  public static FormTextInputLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormTextInputLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters, and addView attaches the root later, so calling
    // with attachToParent true and a null parent throws.
    View root = inflater.inflate(R.layout.form_text_input_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormTextInputLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Each lookup first stores its ID in id, so breaking out of the block carries the failing ID
    // to the throw. If only text_input_layout is missing, the first two lookups succeed and the
    // exception names text_input_layout.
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

      // The cast assumes a LinearLayout root; a layout whose root element is another type throws
      // ClassCastException here.
      return new FormTextInputLayoutBinding((LinearLayout) rootView, chevronView, textInput,
          textInputLayout);
    }
    // Resolves the integer ID to its resource name so the exception names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
