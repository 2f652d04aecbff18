/*
 * Binds the actionbar_button layout, a LinearLayout root holding two TaTextView children, into
 * typed fields. The inflate overloads create the root and pass it to bind, which requires both
 * children to exist and otherwise throws naming the first absent ID.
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
import com.jaltetix.jaltetix.app.view.TaTextView;

public final class ActionbarButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TaTextView iconView;

  @NonNull
  public final TaTextView textView;

  private ActionbarButtonBinding(@NonNull LinearLayout rootView, @NonNull TaTextView iconView,
      @NonNull TaTextView textView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionbarButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionbarButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView rather than by the inflater so the returned view is the layout
    // root; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.actionbar_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionbarButtonBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The icon view is checked before the text view, so if both are missing only icon_view is
    // named.
    missingId: {
      id = R.id.icon_view;
      TaTextView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.text_view;
      TaTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ActionbarButtonBinding((LinearLayout) rootView, iconView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
