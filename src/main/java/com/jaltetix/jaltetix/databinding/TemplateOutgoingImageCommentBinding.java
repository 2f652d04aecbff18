/*
 * Wraps an inflated template_outgoing_image_comment layout and exposes its card, chip group, image
 * view and text view as typed final fields. Callers either go through inflate, which builds the
 * tree and forwards the root to bind, or call bind directly on a tree they already inflated. bind
 * checks the four children in a fixed order and stops at the first absent one.
 */
package com.jaltetix.jaltetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.ChipGroup;
import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.view.TaImageView;
import com.jaltetix.jaltetix.app.view.TaTextView;

public final class TemplateOutgoingImageCommentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ChipGroup chipLayout;

  @NonNull
  public final TaImageView imageView;

  @NonNull
  public final TaTextView subsubtitleTextView;

  private TemplateOutgoingImageCommentBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cardView, @NonNull ChipGroup chipLayout, @NonNull TaImageView imageView,
      @NonNull TaTextView subsubtitleTextView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.chipLayout = chipLayout;
    this.imageView = imageView;
    this.subsubtitleTextView = subsubtitleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateOutgoingImageCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateOutgoingImageCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.template_outgoing_image_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateOutgoingImageCommentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each id is stored in id before its lookup, so the code after the block always knows which
      // lookup failed.
      id = R.id.card_view;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.chipLayout;
      ChipGroup chipLayout = rootView.findViewById(id);
      if (chipLayout == null) {
        break missingId;
      }

      id = R.id.imageView;
      TaImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.subsubtitleTextView;
      TaTextView subsubtitleTextView = rootView.findViewById(id);
      if (subsubtitleTextView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new TemplateOutgoingImageCommentBinding((RelativeLayout) rootView, cardView, chipLayout,
          imageView, subsubtitleTextView);
    }
    // Example: card_view and chipLayout are found but imageView is absent; id last held
    // R.id.imageView, so getResourceName yields a package:id/imageView name and the exception
    // message ends with it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
