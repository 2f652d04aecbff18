/*
 * Holds typed references to the four text views of the list_group_item_top layout, which sit under
 * a ConstraintLayout root. Callers can inflate the layout through either inflate overload, and
 * both end in bind. They can also pass an already inflated view straight to bind. bind looks up
 * each child by id in a fixed order and fails on the first one it cannot find, so a returned
 * instance has every field set, and all fields come from one view tree.
 */
package com.jaltetix.jaltetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.view.TaTextView;

public final class ListGroupItemTopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TaTextView iconTextView;

  @NonNull
  public final TaTextView rightIconTextView;

  @NonNull
  public final TaTextView subtitle1;

  @NonNull
  public final TaTextView title;

  private ListGroupItemTopBinding(@NonNull ConstraintLayout rootView,
      @NonNull TaTextView iconTextView, @NonNull TaTextView rightIconTextView,
      @NonNull TaTextView subtitle1, @NonNull TaTextView title) {
    this.rootView = rootView;
    this.iconTextView = iconTextView;
    this.rightIconTextView = rightIconTextView;
    this.subtitle1 = subtitle1;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListGroupItemTopBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, and nothing is
    // attached, so the caller must add the root somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListGroupItemTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching
    // stays false here so the inflater returns the layout's own root rather than the parent, and
    // attaching is left to addView below.
    View root = inflater.inflate(R.layout.list_group_item_top, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListGroupItemTopBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.icon_text_view;
      // findChildViewById searches the root's children and their descendants, not the root itself.
      // A view found under this id but of another class fails with ClassCastException at this
      // assignment instead of reaching the missing-view path.
      TaTextView iconTextView = ViewBindings.findChildViewById(rootView, id);
      if (iconTextView == null) {
        break missingId;
      }

      id = R.id.right_icon_text_view;
      TaTextView rightIconTextView = ViewBindings.findChildViewById(rootView, id);
      if (rightIconTextView == null) {
        break missingId;
      }

      id = R.id.subtitle1;
      TaTextView subtitle1 = ViewBindings.findChildViewById(rootView, id);
      if (subtitle1 == null) {
        break missingId;
      }

      id = R.id.title;
      TaTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new ListGroupItemTopBinding((ConstraintLayout) rootView, iconTextView,
          rightIconTextView, subtitle1, title);
    }
    // Example: if title is absent, id still holds R.id.title, and the message ends with its full
    // resource name in the package:id/title form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
