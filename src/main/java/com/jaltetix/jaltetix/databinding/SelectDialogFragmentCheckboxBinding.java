/*
 * Binds select_dialog_fragment_checkbox, whose root is a RelativeLayout, to a TaCheckBox and a
 * TaTextView label. inflate builds the tree and passes it to bind. bind finds both views by id and
 * creates the binding only when neither is missing. Otherwise it throws with the absent id's
 * resource name.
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
import com.jaltetix.jaltetix.app.view.TaTextView;
import com.jaltetix.jaltetix.component.TaCheckBox;

public final class SelectDialogFragmentCheckboxBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TaCheckBox checkbox;

  @NonNull
  public final TaTextView label;

  /**
   * Called only by bind once checkbox and label have both been found, so neither field is ever
   * null.
   */
  private SelectDialogFragmentCheckboxBinding(@NonNull RelativeLayout rootView,
      @NonNull TaCheckBox checkbox, @NonNull TaTextView label) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.label = label;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectDialogFragmentCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectDialogFragmentCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true and a null parent, the addView below throws NullPointerException.
    View root = inflater.inflate(R.layout.select_dialog_fragment_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectDialogFragmentCheckboxBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.checkbox;
      // checkbox is checked before label, so it is the one reported if both are absent.
      TaCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.label;
      TaTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // Throws ClassCastException when the given root is not a RelativeLayout.
      return new SelectDialogFragmentCheckboxBinding((RelativeLayout) rootView, checkbox, label);
    }
    // Reached only by breaking out of the block, so id is the first missing of the two.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
