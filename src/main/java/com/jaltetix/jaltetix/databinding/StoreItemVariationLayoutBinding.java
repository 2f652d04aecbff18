/*
 * Gives typed access to the four required children of store_item_variation_layout, including
 * quantityTextInput, textInputLayout and removeButton, under a RelativeLayout root. inflate
 * creates the tree and hands the root to bind. bind looks the children up in declaration order and
 * builds the binding only when all four exist. Otherwise it throws a NullPointerException with the
 * first absent id's resource name.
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

import com.google.android.material.textfield.TextInputLayout;
import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.view.TaEditText;
import com.jaltetix.jaltetix.app.view.TaTextView;

public final class StoreItemVariationLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TaEditText quantityTextInput;

  @NonNull
  public final TaTextView removeButton;

  @NonNull
  public final TextInputLayout textInputLayout;

  @NonNull
  public final TaTextView variationNameTextView;

  private StoreItemVariationLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TaEditText quantityTextInput, @NonNull TaTextView removeButton,
      @NonNull TextInputLayout textInputLayout, @NonNull TaTextView variationNameTextView) {
    this.rootView = rootView;
    this.quantityTextInput = quantityTextInput;
    this.removeButton = removeButton;
    this.textInputLayout = textInputLayout;
    this.variationNameTextView = variationNameTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreItemVariationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached tree with no parent, and the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreItemVariationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching manually after a non-attaching inflate keeps the parent's layout parameters for
    // the root and keeps the value passed to bind the root, not the parent.
    View root = inflater.inflate(R.layout.store_item_variation_layout, parent, false);
    // A null parent with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreItemVariationLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break leaves id holding the missing view's id, e.g. R.id.text_input_layout when
    // quantity_text_input and remove_button were found but it was not.
    missingId: {
      id = R.id.quantity_text_input;
      TaEditText quantityTextInput = ViewBindings.findChildViewById(rootView, id);
      if (quantityTextInput == null) {
        break missingId;
      }

      id = R.id.remove_button;
      TaTextView removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      id = R.id.text_input_layout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      id = R.id.variation_name_text_view;
      TaTextView variationNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (variationNameTextView == null) {
        break missingId;
      }

      // The root cast comes after all four lookups, so a root that is not a RelativeLayout throws
      // ClassCastException only once every child was found.
      return new StoreItemVariationLayoutBinding((RelativeLayout) rootView, quantityTextInput,
          removeButton, textInputLayout, variationNameTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
