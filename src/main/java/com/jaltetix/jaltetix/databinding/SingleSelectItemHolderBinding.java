/*
 * Gives final, typed access to the six children of the single_select_item_holder tree: a
 * TaRadioButton, a CheckBox, an image and three text views under a RelativeLayout root. Both
 * inflate overloads funnel into bind, which resolves the children in alphabetical id order. It
 * either returns a binding holding all six or throws naming the first absent id, so the layout
 * must declare the radio button and the check box alike.
 */
package com.jaltetix.jaltetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.view.TaImageView;
import com.jaltetix.jaltetix.app.view.TaTextView;
import com.jaltetix.jaltetix.component.TaRadioButton;

/**
 * Every instance comes from bind, so none of the six fields is null.
 */
public final class SingleSelectItemHolderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TaRadioButton radioSelect;

  @NonNull
  public final TaTextView subsubtitle;

  @NonNull
  public final TaTextView subtitle;

  @NonNull
  public final TaTextView title;

  @NonNull
  public final CheckBox toggleSelect;

  @NonNull
  public final TaImageView userIcon;

  /**
   * Private, with arguments in the same order bind passes them.
   */
  private SingleSelectItemHolderBinding(@NonNull RelativeLayout rootView,
      @NonNull TaRadioButton radioSelect, @NonNull TaTextView subsubtitle,
      @NonNull TaTextView subtitle, @NonNull TaTextView title, @NonNull CheckBox toggleSelect,
      @NonNull TaImageView userIcon) {
    this.rootView = rootView;
    this.radioSelect = radioSelect;
    this.subsubtitle = subsubtitle;
    this.subtitle = subtitle;
    this.title = title;
    this.toggleSelect = toggleSelect;
    this.userIcon = userIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleSelectItemHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the root gets no parent layout params and the caller must place
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleSelectItemHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so the inflater returns this layout's root; with attachToParent true
    // the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.single_select_item_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleSelectItemHolderBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Example: with radio_select, subsubtitle and subtitle present but title absent, the block
    // exits with id at R.id.title, and toggle_select and user_icon are never searched.
    missingId: {
      id = R.id.radio_select;
      TaRadioButton radioSelect = ViewBindings.findChildViewById(rootView, id);
      if (radioSelect == null) {
        break missingId;
      }

      id = R.id.subsubtitle;
      TaTextView subsubtitle = ViewBindings.findChildViewById(rootView, id);
      if (subsubtitle == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TaTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TaTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The found view must be a CheckBox or a subclass, since the lookup's result is cast to the
      // local's type; any other class throws ClassCastException.
      id = R.id.toggle_select;
      CheckBox toggleSelect = ViewBindings.findChildViewById(rootView, id);
      if (toggleSelect == null) {
        break missingId;
      }

      id = R.id.user_icon;
      TaImageView userIcon = ViewBindings.findChildViewById(rootView, id);
      if (userIcon == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the root is cast last.
      return new SingleSelectItemHolderBinding((RelativeLayout) rootView, radioSelect, subsubtitle,
          subtitle, title, toggleSelect, userIcon);
    }
    // Builds the message from the readable package:id/entry name of the stored id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
