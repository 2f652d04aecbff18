/*
 * Binds the add_to_wallet_layout layout, a ConstraintLayout root with a single required image
 * button, to a typed field. Inflation goes through bind, which either returns the binding with the
 * button found or throws an exception naming the button's ID.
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

import com.jaltetix.jaltetix.R;

public final class AddToWalletLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton buttonAddToWallet;

  private AddToWalletLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton buttonAddToWallet) {
    this.rootView = rootView;
    this.buttonAddToWallet = buttonAddToWallet;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddToWalletLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached root with no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddToWalletLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching through addView instead of the inflater keeps the returned view the layout root; a
    // null parent with attachToParent true fails in addView.
    View root = inflater.inflate(R.layout.add_to_wallet_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddToWalletLayoutBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.button_add_to_wallet;
      AppCompatImageButton buttonAddToWallet = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddToWallet == null) {
        break missingId;
      }

      // A root other than a ConstraintLayout fails this cast with ClassCastException.
      return new AddToWalletLayoutBinding((ConstraintLayout) rootView, buttonAddToWallet);
    }
    // getResourceName yields the package:type/name form, so the message ends in
    // id/button_add_to_wallet.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
