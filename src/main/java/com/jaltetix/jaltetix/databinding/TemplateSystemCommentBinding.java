/*
 * Wraps an inflated template_system_comment layout, whose LinearLayout root holds one text view.
 * inflate builds the tree and forwards it to bind, which resolves that single child or throws with
 * its resource name.
 */
package com.jaltetix.jaltetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.view.TaTextView;

public final class TemplateSystemCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TaTextView commentDetails;

  /**
   * Private; bind supplies both arguments after confirming the child exists.
   */
  private TemplateSystemCommentBinding(@NonNull LinearLayout rootView,
      @NonNull TaTextView commentDetails) {
    this.rootView = rootView;
    this.commentDetails = commentDetails;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateSystemCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateSystemCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout's own root so bind can cast it;
    // adding to parent happens only when requested.
    View root = inflater.inflate(R.layout.template_system_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateSystemCommentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.comment_details;
      TaTextView commentDetails = rootView.findViewById(id);
      if (commentDetails == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new TemplateSystemCommentBinding((LinearLayout) rootView, commentDetails);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
