/*
 * Gives typed access to the views of the comment_poll_result layout: a LinearLayout top view
 * holding two TextViews, a ProgressBar and an ImageView. The inflate methods create the views from
 * the layout resource and hand them to bind, which is also the entry point for a tree inflated
 * elsewhere. bind looks up the four children in a fixed order, stops at the first one that is
 * missing and throws with its resource name. On success it returns a binding whose fields stay set
 * to the same views.
 */
package com.jaltetix.jaltetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltetix.jaltetix.R;

public final class CommentPollResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView leadingText;

  @NonNull
  public final ProgressBar progressIndicator;

  @NonNull
  public final ImageView selectionIndicator;

  @NonNull
  public final TextView trailingText;

  private CommentPollResultBinding(@NonNull LinearLayout rootView, @NonNull TextView leadingText,
      @NonNull ProgressBar progressIndicator, @NonNull ImageView selectionIndicator,
      @NonNull TextView trailingText) {
    this.rootView = rootView;
    this.leadingText = leadingText;
    this.progressIndicator = progressIndicator;
    this.selectionIndicator = selectionIndicator;
    this.trailingText = trailingText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentPollResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, so the root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentPollResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, because attachToRoot is false. Any parent only
    // shapes the layout params, and adding the view is left to the step below, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.comment_poll_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentPollResultBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds that child's resource id.
    int id;
    // The order is leading_text, progress_indicator, selection_indicator, trailing_text. If
    // progress_indicator and trailing_text are both absent, only progress_indicator is named,
    // because the block is left at the first null and the later lookups never run.
    missingId: {
      id = R.id.leading_text;
      // findChildViewById returns its generic type unchecked, so a view with this id but of
      // another class fails with ClassCastException on this assignment instead of the missing-view
      // message.
      TextView leadingText = ViewBindings.findChildViewById(rootView, id);
      if (leadingText == null) {
        break missingId;
      }

      id = R.id.progress_indicator;
      ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.selection_indicator;
      ImageView selectionIndicator = ViewBindings.findChildViewById(rootView, id);
      if (selectionIndicator == null) {
        break missingId;
      }

      id = R.id.trailing_text;
      TextView trailingText = ViewBindings.findChildViewById(rootView, id);
      if (trailingText == null) {
        break missingId;
      }

      // The root is cast only after all four children are found, so a LinearLayout mismatch
      // surfaces last, as a ClassCastException.
      return new CommentPollResultBinding((LinearLayout) rootView, leadingText, progressIndicator,
          selectionIndicator, trailingText);
    }
    // getResourceName turns the int id into the form package:type/entry. A missing selection
    // indicator, for example, is reported as the app package followed by :id/selection_indicator.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
