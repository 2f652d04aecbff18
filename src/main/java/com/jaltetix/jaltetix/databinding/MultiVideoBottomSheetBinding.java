/*
 * Holds typed references into the multi_video_bottom_sheet layout, whose LinearLayout root
 * contains capture and gallery rows, each with a text view. inflate creates the tree and passes it
 * to bind. bind resolves four child IDs in a fixed order, reuses the root itself as
 * fragmentHistoryMenuBottom, and throws naming the first ID it cannot find.
 */
package com.jaltetix.jaltetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltetix.jaltetix.R;

public final class MultiVideoBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout capture;

  @NonNull
  public final TextView captureTextView;

  /**
   * Always the same view as rootView, because bind assigns the root here instead of searching for
   * a child.
   */
  @NonNull
  public final LinearLayout fragmentHistoryMenuBottom;

  @NonNull
  public final LinearLayout gallery;

  @NonNull
  public final TextView galleryTextView;

  private MultiVideoBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout capture, @NonNull TextView captureTextView,
      @NonNull LinearLayout fragmentHistoryMenuBottom, @NonNull LinearLayout gallery,
      @NonNull TextView galleryTextView) {
    this.rootView = rootView;
    this.capture = capture;
    this.captureTextView = captureTextView;
    this.fragmentHistoryMenuBottom = fragmentHistoryMenuBottom;
    this.gallery = gallery;
    this.galleryTextView = galleryTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiVideoBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiVideoBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the inflater from attaching; attachment happens only through
    // addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.multi_video_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiVideoBottomSheetBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // Lookups run capture, capture_text_view, gallery, then gallery_text_view, and id is set
    // before each one so a break reports the one that failed.
    missingId: {
      id = R.id.capture;
      LinearLayout capture = ViewBindings.findChildViewById(rootView, id);
      if (capture == null) {
        break missingId;
      }

      id = R.id.capture_text_view;
      TextView captureTextView = ViewBindings.findChildViewById(rootView, id);
      if (captureTextView == null) {
        break missingId;
      }

      // Taken from the root by cast rather than by lookup, so this step assigns no id and can
      // never be the one reported missing; a root that is not a LinearLayout throws
      // ClassCastException.
      LinearLayout fragmentHistoryMenuBottom = (LinearLayout) rootView;

      id = R.id.gallery;
      LinearLayout gallery = ViewBindings.findChildViewById(rootView, id);
      if (gallery == null) {
        break missingId;
      }

      id = R.id.gallery_text_view;
      TextView galleryTextView = ViewBindings.findChildViewById(rootView, id);
      if (galleryTextView == null) {
        break missingId;
      }

      return new MultiVideoBottomSheetBinding((LinearLayout) rootView, capture, captureTextView,
          fragmentHistoryMenuBottom, gallery, galleryTextView);
    }
    // id is the last ID assigned before the break. For example, it is R.id.gallery when capture
    // and capture_text_view exist but gallery does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
