/*
 * Wraps the signature_dialog tree, a LinearLayout root with a TaSignatureView and a title text
 * view, in final fields. Inflation ends in bind, which checks the two ids in turn; a binding
 * exists only when both are found.
 */
package com.jaltetix.jaltetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.TaSignatureView;
import com.jaltetix.jaltetix.app.view.TaTextView;

/**
 * Built only by bind, so both view fields are always non-null.
 */
public final class SignatureDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TaSignatureView signatureView;

  @NonNull
  public final TaTextView titleTextView;

  private SignatureDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TaSignatureView signatureView, @NonNull TaTextView titleTextView) {
    this.rootView = rootView;
    this.signatureView = signatureView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignatureDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignatureDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params only; attachToParent true with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.signature_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignatureDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // If signature_view is absent the block is left at once with id still R.id.signature_view, and
    // title_text_view is never searched.
    missingId: {
      id = R.id.signature_view;
      TaSignatureView signatureView = ViewBindings.findChildViewById(rootView, id);
      if (signatureView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TaTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a LinearLayout.
      return new SignatureDialogBinding((LinearLayout) rootView, signatureView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
