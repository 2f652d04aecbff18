/*
 * Binds ta_selected_item_layout, whose LinearLayout root holds a backspaceView image and a
 * textView, to typed fields. inflate creates the tree from the resource and passes its root to
 * bind. bind finds backspace_view and then text_view and returns the binding only if both exist.
 * Otherwise it raises a NullPointerException with the first missing id's name.
 */
package com.jaltetix.jaltetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.view.TaTextView;

public final class TaSelectedItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A plain ImageView, unlike the TaImageView fields in the other bindings here.
   */
  @NonNull
  public final ImageView backspaceView;

  @NonNull
  public final TaTextView textView;

  private TaSelectedItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backspaceView, @NonNull TaTextView textView) {
    this.rootView = rootView;
    this.backspaceView = backspaceView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaSelectedItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaSelectedItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-attaching inflate plus a manual addView keeps the root as bind's argument while still
    // using the parent's layout parameters. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.ta_selected_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaSelectedItemLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break leaves id at the failing lookup, e.g. R.id.text_view when backspace_view was found
    // but text_view was not.
    missingId: {
      id = R.id.backspace_view;
      ImageView backspaceView = ViewBindings.findChildViewById(rootView, id);
      if (backspaceView == null) {
        break missingId;
      }

      id = R.id.text_view;
      TaTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new TaSelectedItemLayoutBinding((LinearLayout) rootView, backspaceView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
