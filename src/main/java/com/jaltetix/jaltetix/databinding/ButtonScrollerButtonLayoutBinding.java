/*
 * Gives typed access to the button_scroller_button_layout resource. It is a LinearLayout with a
 * button text view, an icon text view, a label, and an image inside its own RelativeLayout
 * container. inflate creates the tree, and bind resolves the five views, throwing on the first one
 * absent, before the private constructor stores them. Each call returns a new binding for the
 * given tree and shares no other state.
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

public final class ButtonScrollerButtonLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TaTextView button;

  @NonNull
  public final TaTextView icon;

  @NonNull
  public final TaImageView image;

  @NonNull
  public final RelativeLayout imageLayout;

  @NonNull
  public final TaTextView label;

  /**
   * Assigns fields only; validation has already happened in bind.
   */
  private ButtonScrollerButtonLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TaTextView button, @NonNull TaTextView icon, @NonNull TaImageView image,
      @NonNull RelativeLayout imageLayout, @NonNull TaTextView label) {
    this.rootView = rootView;
    this.button = button;
    this.icon = icon;
    this.image = image;
    this.imageLayout = imageLayout;
    this.label = label;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the view detached and without parent LayoutParams, for callers that set params or add
   * it themselves.
   */
  @NonNull
  public static ButtonScrollerButtonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonScrollerButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.button_scroller_button_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonScrollerButtonLayoutBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    // Lookups run button, icon, image, image_layout, label. The value left in id on a break is the
    // one that failed, so the error message points at exactly one view.
    missingId: {
      id = R.id.button;
      TaTextView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.icon;
      TaTextView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.image;
      TaImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_layout;
      RelativeLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.label;
      TaTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ButtonScrollerButtonLayoutBinding((LinearLayout) rootView, button, icon, image,
          imageLayout, label);
    }
    // The int id is turned back into its resource name only on this failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
