/*
 * Binds multi_pdf_upload_tile: a LinearLayout root holding a RelativeLayout holder, a TaImageView
 * icon, and two TaTextViews, removeButton and textView. inflate creates the tree, attaches it only
 * when asked, and hands it to bind. bind resolves holder, icon, remove_button and text_view in
 * that order and stops at the first one absent with a NullPointerException naming it. A successful
 * call returns a binding whose four fields all point into the one tree.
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

public final class MultiPdfUploadTileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout holder;

  @NonNull
  public final TaImageView icon;

  @NonNull
  public final TaTextView removeButton;

  @NonNull
  public final TaTextView textView;

  private MultiPdfUploadTileBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout holder,
      @NonNull TaImageView icon, @NonNull TaTextView removeButton, @NonNull TaTextView textView) {
    this.rootView = rootView;
    this.holder = holder;
    this.icon = icon;
    this.removeButton = removeButton;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiPdfUploadTileBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless and unattached, so no container layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiPdfUploadTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, and false keeps the inflater returning the root.
    // Attaching happens through addView and requires a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.multi_pdf_upload_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiPdfUploadTileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.holder;
      // findChildViewById looks through the root's children and their descendants, never the root
      // itself.
      RelativeLayout holder = ViewBindings.findChildViewById(rootView, id);
      if (holder == null) {
        break missingId;
      }

      id = R.id.icon;
      // A view under icon that is not a TaImageView triggers ClassCastException here instead of
      // the missing-view message.
      TaImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.remove_button;
      TaTextView removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      id = R.id.text_view;
      TaTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast.
      return new MultiPdfUploadTileBinding((LinearLayout) rootView, holder, icon, removeButton,
          textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if text_view is missing after the first three are found, id holds R.id.text_view,
    // and the message ends with that resource's full name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
