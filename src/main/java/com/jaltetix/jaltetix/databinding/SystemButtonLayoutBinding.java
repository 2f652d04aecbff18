/*
 * Binds the badge and button children of system_button_layout to fields on its RelativeLayout
 * root. inflate builds the tree and delegates to bind, which requires badge and then button. bind
 * returns the binding only when both exist, and otherwise throws a NullPointerException naming the
 * first missing id.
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

import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.view.TaTextView;

public final class SystemButtonLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TaTextView badge;

  @NonNull
  public final TaTextView button;

  private SystemButtonLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TaTextView badge,
      @NonNull TaTextView button) {
    this.rootView = rootView;
    this.badge = badge;
    this.button = button;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SystemButtonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SystemButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the root by hand, so bind always receives the root
    // rather than the parent.
    View root = inflater.inflate(R.layout.system_button_layout, parent, false);
    // Needs a non-null parent when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SystemButtonLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // If badge is missing, id stays R.id.badge and button is never looked up.
    missingId: {
      id = R.id.badge;
      TaTextView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.button;
      TaTextView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast with ClassCastException, which happens
      // only after both lookups succeed.
      return new SystemButtonLayoutBinding((RelativeLayout) rootView, badge, button);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
