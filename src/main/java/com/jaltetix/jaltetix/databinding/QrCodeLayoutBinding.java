/*
 * Binds the qr_code_layout resource, whose root is a LinearLayout, to four typed child views: a
 * Switch, a TaTextView, a SurfaceView and a LinearLayout. The inflate overloads produce the root
 * view and then call bind. bind looks each child up by id and builds the binding only when all
 * four are present; otherwise it throws and names the first absent id.
 */
package com.jaltetix.jaltetix.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.view.TaTextView;

public final class QrCodeLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Switch flashSwitch;

  @NonNull
  public final TaTextView qrTextView;

  @NonNull
  public final SurfaceView qrView;

  @NonNull
  public final LinearLayout surfaceViewLayout;

  /**
   * Private, so bind is the only way to obtain an instance. Every field it sets is final and
   * non-null.
   */
  private QrCodeLayoutBinding(@NonNull LinearLayout rootView, @NonNull Switch flashSwitch,
      @NonNull TaTextView qrTextView, @NonNull SurfaceView qrView,
      @NonNull LinearLayout surfaceViewLayout) {
    this.rootView = rootView;
    this.flashSwitch = flashSwitch;
    this.qrTextView = qrTextView;
    this.qrView = qrView;
    this.surfaceViewLayout = surfaceViewLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QrCodeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QrCodeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is only passed to the inflater. Actual attaching happens in addView
    // below, and that step needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.qr_code_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QrCodeLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.flash_switch;
      // The order of these lookups decides which id the error names when more than one view is
      // absent.
      Switch flashSwitch = ViewBindings.findChildViewById(rootView, id);
      if (flashSwitch == null) {
        break missingId;
      }

      id = R.id.qr_text_view;
      TaTextView qrTextView = ViewBindings.findChildViewById(rootView, id);
      if (qrTextView == null) {
        break missingId;
      }

      id = R.id.qr_view;
      SurfaceView qrView = ViewBindings.findChildViewById(rootView, id);
      if (qrView == null) {
        break missingId;
      }

      id = R.id.surface_view_layout;
      LinearLayout surfaceViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (surfaceViewLayout == null) {
        break missingId;
      }

      // A ClassCastException here means rootView is not a LinearLayout, even though all four ids
      // were found.
      return new QrCodeLayoutBinding((LinearLayout) rootView, flashSwitch, qrTextView, qrView,
          surfaceViewLayout);
    }
    // Example: if flash_switch and qr_text_view resolve but qr_view does not, id is still
    // R.id.qr_view when the block breaks, so that name goes into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
