/*
 * Binds the sponsor_button tree, a ConstraintLayout root holding a CardView, an image and a title
 * text view, to final fields. bind resolves the children in order; rootContainer and getRoot refer
 * to the same root object, taken by a cast rather than a lookup.
 */
package com.jaltetix.jaltetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.view.TaImageView;
import com.jaltetix.jaltetix.app.view.TaTextView;

public final class SponsorButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TaImageView imageView;

  /**
   * Same object as rootView, exposed again under this name.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final TaTextView title;

  private SponsorButtonBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView,
      @NonNull TaImageView imageView, @NonNull ConstraintLayout rootContainer,
      @NonNull TaTextView title) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.imageView = imageView;
    this.rootContainer = rootContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SponsorButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SponsorButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so inflate returns this layout's root; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.sponsor_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SponsorButtonBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // If card_view is present but image_view is absent, id stays R.id.image_view and neither the
    // root cast nor the title lookup happens.
    missingId: {
      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.image_view;
      TaImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The root is taken by cast, not searched, because findChildViewById skips the view it
      // starts from. This step cannot break out, but a root that is not a ConstraintLayout throws
      // ClassCastException before title is checked.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.title;
      TaTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new SponsorButtonBinding((ConstraintLayout) rootView, cardView, imageView,
          rootContainer, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
