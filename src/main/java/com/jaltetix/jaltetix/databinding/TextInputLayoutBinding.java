/*
 * Binds text_input_layout's five required children to fields on a RelativeLayout root, including
 * the inputArea EditText, the characterCounter text, the submitButton and the textInputCardView.
 * inflate builds the tree and passes the root to bind. bind looks the children up in order and
 * builds the binding only if all five are present. Any missing child ends the lookup at once and
 * raises a NullPointerException carrying that id's resource name.
 */
package com.jaltetix.jaltetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.view.TaTextView;

public final class TextInputLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TaTextView characterCounter;

  /**
   * A plain EditText rather than one of the project's Ta view types.
   */
  @NonNull
  public final EditText inputArea;

  @NonNull
  public final LinearLayout leftButtonsLayout;

  /**
   * Declared as a LinearLayout, not a Button, so only LinearLayout and View methods are available
   * through this field.
   */
  @NonNull
  public final LinearLayout submitButton;

  @NonNull
  public final MaterialCardView textInputCardView;

  private TextInputLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TaTextView characterCounter, @NonNull EditText inputArea,
      @NonNull LinearLayout leftButtonsLayout, @NonNull LinearLayout submitButton,
      @NonNull MaterialCardView textInputCardView) {
    this.rootView = rootView;
    this.characterCounter = characterCounter;
    this.inputArea = inputArea;
    this.leftButtonsLayout = leftButtonsLayout;
    this.submitButton = submitButton;
    this.textInputCardView = textInputCardView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextInputLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextInputLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching and then adds the root itself, so bind never receives the
    // parent. A null parent with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.text_input_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextInputLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // After a break, id names the failing lookup. For example, if character_counter and input_area
    // exist but left_buttons_layout does not, the message names left_buttons_layout and the last
    // two ids are never checked.
    missingId: {
      id = R.id.character_counter;
      TaTextView characterCounter = ViewBindings.findChildViewById(rootView, id);
      if (characterCounter == null) {
        break missingId;
      }

      id = R.id.input_area;
      EditText inputArea = ViewBindings.findChildViewById(rootView, id);
      if (inputArea == null) {
        break missingId;
      }

      id = R.id.left_buttons_layout;
      LinearLayout leftButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftButtonsLayout == null) {
        break missingId;
      }

      id = R.id.submit_button;
      LinearLayout submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.text_input_card_view;
      MaterialCardView textInputCardView = ViewBindings.findChildViewById(rootView, id);
      if (textInputCardView == null) {
        break missingId;
      }

      // The root cast follows the lookups, so a non-RelativeLayout root fails with
      // ClassCastException only after all five children were found.
      return new TextInputLayoutBinding((RelativeLayout) rootView, characterCounter, inputArea,
          leftButtonsLayout, submitButton, textInputCardView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
