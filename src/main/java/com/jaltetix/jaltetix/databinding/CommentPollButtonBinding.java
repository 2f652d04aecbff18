/*
 * Gives typed access to the views of the comment_poll_button layout, whose top view is a
 * RelativeLayout holding a Button and a TextView. Both inflate methods build the view tree from
 * the layout resource and pass it to bind, and bind can also be called on a tree inflated
 * elsewhere. bind checks the two children in order, then either returns a binding whose fields
 * never change or throws with the name of the first child it could not find.
 */
package com.jaltetix.jaltetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltetix.jaltetix.R;

public final class CommentPollButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView trailingText;

  private CommentPollButtonBinding(@NonNull RelativeLayout rootView, @NonNull Button button,
      @NonNull TextView trailingText) {
    this.rootView = rootView;
    this.button = button;
    this.trailingText = trailingText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentPollButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentPollButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so a non-null parent only supplies layout params for the
    // new view. Adding the view is done below, so attachToParent true with a null parent fails at
    // parent.addView.
    View root = inflater.inflate(R.layout.comment_poll_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentPollButtonBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds that child's resource id.
    int id;
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.trailing_text;
      TextView trailingText = ViewBindings.findChildViewById(rootView, id);
      if (trailingText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top view is not a RelativeLayout, and
      // this is checked only after both children were found.
      return new CommentPollButtonBinding((RelativeLayout) rootView, button, trailingText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
