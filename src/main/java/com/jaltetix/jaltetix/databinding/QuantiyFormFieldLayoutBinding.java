/*
 * Exposes the five id-bearing child views of quantiy_form_field_layout, under a LinearLayout root,
 * as final fields. These are the minus and plus text views, each with its own surrounding
 * LinearLayout, and a TaEditText. inflate creates the view tree and hands it to bind. bind checks
 * each id in a fixed order and throws on the first one it cannot find, so a returned binding
 * always has all five views. getRoot gives back the root that was bound.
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

import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.view.TaEditText;
import com.jaltetix.jaltetix.app.view.TaTextView;

public final class QuantiyFormFieldLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The minus and plus controls each appear twice: once as the text view and once as the layout
   * with its own id. Listeners or visibility changes can therefore target either level.
   */
  @NonNull
  public final TaTextView minusTextView;

  @NonNull
  public final LinearLayout minusTextViewLayout;

  @NonNull
  public final TaTextView plusTextView;

  @NonNull
  public final LinearLayout plusTextViewLayout;

  @NonNull
  public final TaEditText textInput;

  private QuantiyFormFieldLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TaTextView minusTextView, @NonNull LinearLayout minusTextViewLayout,
      @NonNull TaTextView plusTextView, @NonNull LinearLayout plusTextViewLayout,
      @NonNull TaEditText textInput) {
    this.rootView = rootView;
    this.minusTextView = minusTextView;
    this.minusTextViewLayout = minusTextViewLayout;
    this.plusTextView = plusTextView;
    this.plusTextViewLayout = plusTextViewLayout;
    this.textInput = textInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuantiyFormFieldLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the inflated root is not placed in any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuantiyFormFieldLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching. When attachToParent is true, the following addView call needs a
    // non-null parent or it throws NullPointerException.
    View root = inflater.inflate(R.layout.quantiy_form_field_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuantiyFormFieldLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.minus_text_view;
      // Checks run minus view, minus layout, plus view, plus layout, then input. That order
      // decides which missing id is reported first.
      TaTextView minusTextView = ViewBindings.findChildViewById(rootView, id);
      if (minusTextView == null) {
        break missingId;
      }

      id = R.id.minus_text_view_layout;
      LinearLayout minusTextViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (minusTextViewLayout == null) {
        break missingId;
      }

      id = R.id.plus_text_view;
      TaTextView plusTextView = ViewBindings.findChildViewById(rootView, id);
      if (plusTextView == null) {
        break missingId;
      }

      id = R.id.plus_text_view_layout;
      LinearLayout plusTextViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (plusTextViewLayout == null) {
        break missingId;
      }

      id = R.id.text_input;
      TaEditText textInput = ViewBindings.findChildViewById(rootView, id);
      if (textInput == null) {
        break missingId;
      }

      // The LinearLayout cast fails with ClassCastException if bind is given a view whose root is
      // of another class.
      return new QuantiyFormFieldLayoutBinding((LinearLayout) rootView, minusTextView,
          minusTextViewLayout, plusTextView, plusTextViewLayout, textInput);
    }
    // id still holds the value assigned just before the failing lookup. For example, if text_input
    // is the only absent view, all four earlier checks pass and the message names text_input.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
