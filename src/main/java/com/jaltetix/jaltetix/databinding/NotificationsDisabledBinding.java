/*
 * Binds the notifications_disabled layout: a RelativeLayout root with a cancel image, an
 * illustration image, a message and a title. inflate builds the tree and calls bind. bind resolves
 * the four children in a fixed order and returns one holder, or stops at the first absent ID and
 * throws NullPointerException naming it.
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
import com.jaltetix.jaltetix.app.view.TaImageView;
import com.jaltetix.jaltetix.app.view.TaTextView;

public final class NotificationsDisabledBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * An image view used as the cancel control; the binding only stores it, and any click handling
   * is attached elsewhere.
   */
  @NonNull
  public final TaImageView cancelButton;

  @NonNull
  public final TaImageView image;

  @NonNull
  public final TaTextView message;

  @NonNull
  public final TaTextView title;

  private NotificationsDisabledBinding(@NonNull RelativeLayout rootView,
      @NonNull TaImageView cancelButton, @NonNull TaImageView image, @NonNull TaTextView message,
      @NonNull TaTextView title) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.image = image;
    this.message = message;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationsDisabledBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the returned root has no container layout params and no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationsDisabledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false passed to the inflater, attachment happens only through addView below;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.notifications_disabled, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationsDisabledBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // Order is cancel_button, image, message, title. If message is missing, id is R.id.message at
    // the break, and title is not checked.
    missingId: {
      id = R.id.cancel_button;
      TaImageView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.image;
      TaImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.message;
      TaTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.title;
      TaTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // All four lookups succeeded; the cast requires the layout root to be a RelativeLayout,
      // otherwise it throws ClassCastException.
      return new NotificationsDisabledBinding((RelativeLayout) rootView, cancelButton, image,
          message, title);
    }
    // Only reached after a break; the resource name of id goes into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
