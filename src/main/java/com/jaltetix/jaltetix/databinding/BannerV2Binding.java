/*
 * Binds the banner_v2 layout, rooted at a MaterialCardView, to typed fields for its close button,
 * container, two icon text views and message. Both inflate overloads end in bind, which takes the
 * root as cardView without lookup and then requires five children in order, throwing with the name
 * of the first missing ID. Because cardView is the root itself, it and getRoot return the same
 * object.
 */
package com.jaltetix.jaltetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.view.TaTextView;

public final class BannerV2Binding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Always the same view as rootView, set from the root cast in bind.
   */
  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final AppCompatImageButton closeAction;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TaTextView iconTextView;

  @NonNull
  public final TaTextView iconTextViewSecondary;

  @NonNull
  public final TaTextView message;

  private BannerV2Binding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardView, @NonNull AppCompatImageButton closeAction,
      @NonNull ConstraintLayout container, @NonNull TaTextView iconTextView,
      @NonNull TaTextView iconTextViewSecondary, @NonNull TaTextView message) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.closeAction = closeAction;
    this.container = container;
    this.iconTextView = iconTextView;
    this.iconTextViewSecondary = iconTextViewSecondary;
    this.message = message;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BannerV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching via addView, not the inflater, keeps the returned view the banner root; a null
    // parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.banner_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerV2Binding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // Taken before any lookup, so the root can never be reported missing; a root that is not a
      // MaterialCardView throws ClassCastException instead.
      MaterialCardView cardView = (MaterialCardView) rootView;

      // Order is close action, container, primary icon, secondary icon, message; for example if
      // only the message is absent, the four earlier lookups succeed and message is named.
      id = R.id.close_action;
      AppCompatImageButton closeAction = ViewBindings.findChildViewById(rootView, id);
      if (closeAction == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.icon_text_view;
      TaTextView iconTextView = ViewBindings.findChildViewById(rootView, id);
      if (iconTextView == null) {
        break missingId;
      }

      id = R.id.icon_text_view_secondary;
      TaTextView iconTextViewSecondary = ViewBindings.findChildViewById(rootView, id);
      if (iconTextViewSecondary == null) {
        break missingId;
      }

      id = R.id.message;
      TaTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      return new BannerV2Binding((MaterialCardView) rootView, cardView, closeAction, container,
          iconTextView, iconTextViewSecondary, message);
    }
    // Only reached by a break, where id holds the failed lookup's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
