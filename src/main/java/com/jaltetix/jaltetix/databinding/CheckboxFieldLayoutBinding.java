/*
 * Binds the checkbox_field_layout resource, a LinearLayout containing a RelativeLayout box
 * container, a label and a hint text view. Callers inflate it or pass an existing tree to bind.
 * bind checks box_layout, hint and label in that order and constructs the binding only when all
 * three were found.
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
import com.jaltetix.jaltetix.app.view.TaTextView;

public final class CheckboxFieldLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout boxLayout;

  @NonNull
  public final TaTextView hint;

  @NonNull
  public final TaTextView label;

  /**
   * Stores the references unchecked; bind has already rejected nulls.
   */
  private CheckboxFieldLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout boxLayout, @NonNull TaTextView hint, @NonNull TaTextView label) {
    this.rootView = rootView;
    this.boxLayout = boxLayout;
    this.hint = hint;
    this.label = label;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckboxFieldLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root gets LayoutParams from parent but is not attached by the inflater. Attaching is a
   * separate addView step that needs a non-null parent.
   */
  @NonNull
  public static CheckboxFieldLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.checkbox_field_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckboxFieldLayoutBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    // A tree lacking both hint and label reports hint, since id holds R.id.hint when the checks
    // stop.
    missingId: {
      id = R.id.box_layout;
      RelativeLayout boxLayout = ViewBindings.findChildViewById(rootView, id);
      if (boxLayout == null) {
        break missingId;
      }

      id = R.id.hint;
      TaTextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.label;
      TaTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException at this cast.
      return new CheckboxFieldLayoutBinding((LinearLayout) rootView, boxLayout, hint, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
