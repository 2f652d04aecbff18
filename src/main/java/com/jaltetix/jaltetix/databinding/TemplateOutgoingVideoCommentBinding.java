/*
 * Wraps an inflated template_outgoing_video_comment layout, exposing a card, chip group, image
 * view, text view and an inner RelativeLayout as final fields. inflate builds the tree, optionally
 * adds it to a parent, then hands the root to bind. bind looks up the five children in sequence
 * and constructs the binding only when all are present; otherwise it throws with the resource name
 * of the first missing one.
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

public final class TemplateOutgoingVideoCommentBinding implements ViewBinding {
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

  /**
   * A second RelativeLayout, distinct from rootView; both are typed RelativeLayout but only this
   * one is found by id.
   */
  @NonNull
  public final RelativeLayout thumbnailLayout;

  private TemplateOutgoingVideoCommentBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cardView, @NonNull ChipGroup chipLayout, @NonNull TaImageView imageView,
      @NonNull TaTextView subsubtitleTextView, @NonNull RelativeLayout thumbnailLayout) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.chipLayout = chipLayout;
    this.imageView = imageView;
    this.subsubtitleTextView = subsubtitleTextView;
    this.thumbnailLayout = thumbnailLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateOutgoingVideoCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateOutgoingVideoCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is always the layout root, which bind needs;
    // adding to parent is done explicitly below.
    View root = inflater.inflate(R.layout.template_outgoing_video_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateOutgoingVideoCommentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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

      // Last of the five checks, so a missing thumbnailLayout is reported only when the other four
      // were found.
      id = R.id.thumbnailLayout;
      RelativeLayout thumbnailLayout = rootView.findViewById(id);
      if (thumbnailLayout == null) {
        break missingId;
      }

      // Casting the argument requires the layout's outer view to be a RelativeLayout.
      return new TemplateOutgoingVideoCommentBinding((RelativeLayout) rootView, cardView, chipLayout,
          imageView, subsubtitleTextView, thumbnailLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
