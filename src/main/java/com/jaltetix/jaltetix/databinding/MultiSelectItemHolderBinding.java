/*
 * Wraps the multi_select_item_holder layout in an immutable holder of typed view references.
 * Either inflate overload builds the view tree and hands it to bind, which finds the five child
 * views by ID and stores them with the RelativeLayout root. bind also works on a tree that was
 * inflated elsewhere. It fails at once with the name of the first absent ID and never returns a
 * partly filled holder.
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
import com.jaltetix.jaltetix.app.view.TaImageView;
import com.jaltetix.jaltetix.app.view.TaTextView;
import com.jaltetix.jaltetix.component.TaCheckBox;

public final class MultiSelectItemHolderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TaTextView subsubtitle;

  @NonNull
  public final TaTextView subtitle;

  @NonNull
  public final TaTextView title;

  @NonNull
  public final TaCheckBox toggleSelect;

  @NonNull
  public final TaImageView userIcon;

  private MultiSelectItemHolderBinding(@NonNull RelativeLayout rootView,
      @NonNull TaTextView subsubtitle, @NonNull TaTextView subtitle, @NonNull TaTextView title,
      @NonNull TaCheckBox toggleSelect, @NonNull TaImageView userIcon) {
    this.rootView = rootView;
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
  public static MultiSelectItemHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiSelectItemHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater use parent only to build layout params, and the add below
    // attaches the view only when attachToParent is set. A true flag with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.multi_select_item_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiSelectItemHolderBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // id always holds the last ID tried, so a break leaves the failing one in it. For example, if
    // subsubtitle and subtitle are found but title is not, id is R.id.title and the message names
    // title.
    missingId: {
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

      id = R.id.toggle_select;
      TaCheckBox toggleSelect = ViewBindings.findChildViewById(rootView, id);
      if (toggleSelect == null) {
        break missingId;
      }

      id = R.id.user_icon;
      TaImageView userIcon = ViewBindings.findChildViewById(rootView, id);
      if (userIcon == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new MultiSelectItemHolderBinding((RelativeLayout) rootView, subsubtitle, subtitle,
          title, toggleSelect, userIcon);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its full
    // package:type/entry name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
