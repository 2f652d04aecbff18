/*
 * Binds the list_select_item_holder layout, a RelativeLayout root holding a text label and a
 * CheckBox. The inflate overloads create the view tree and pass it to bind. bind finds
 * label_message and then toggle_select among the root's descendants, and throws a
 * NullPointerException naming the first id it does not find, so a returned instance has both
 * fields non-null.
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
import com.jaltetix.jaltetix.app.view.TaTextView;

public final class ListSelectItemHolderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TaTextView labelMessage;

  @NonNull
  public final CheckBox toggleSelect;

  private ListSelectItemHolderBinding(@NonNull RelativeLayout rootView,
      @NonNull TaTextView labelMessage, @NonNull CheckBox toggleSelect) {
    this.rootView = rootView;
    this.labelMessage = labelMessage;
    this.toggleSelect = toggleSelect;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListSelectItemHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for an unparented, unattached inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListSelectItemHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and passing false keeps the inflater from returning
    // the parent. addView attaches afterwards if asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.list_select_item_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListSelectItemHolderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.label_message;
      TaTextView labelMessage = ViewBindings.findChildViewById(rootView, id);
      if (labelMessage == null) {
        break missingId;
      }

      id = R.id.toggle_select;
      // A view under toggle_select that is not a CheckBox causes ClassCastException at this
      // assignment, not the missing-view error.
      CheckBox toggleSelect = ViewBindings.findChildViewById(rootView, id);
      if (toggleSelect == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new ListSelectItemHolderBinding((RelativeLayout) rootView, labelMessage,
          toggleSelect);
    }
    // Example: with label_message present but toggle_select absent, id holds R.id.toggle_select,
    // and its full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
