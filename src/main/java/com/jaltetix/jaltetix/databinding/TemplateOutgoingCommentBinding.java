/*
 * Wraps an inflated template_outgoing_comment layout, keeping typed references to its chip group,
 * card and two text views so callers skip repeated lookups. Both inflate overloads create the view
 * tree and pass its root to bind. bind finds each child by id and either returns a filled binding
 * or throws, naming the first id it could not find. Every field is final and set once, so a
 * binding stays tied to one tree.
 */
package com.jaltetix.jaltetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.ChipGroup;
import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.view.TaTextView;

public final class TemplateOutgoingCommentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ChipGroup chipLayout;

  @NonNull
  public final CardView commentCardView;

  @NonNull
  public final TaTextView commentTextView;

  @NonNull
  public final TaTextView subsubtitleTextView;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private TemplateOutgoingCommentBinding(@NonNull RelativeLayout rootView,
      @NonNull ChipGroup chipLayout, @NonNull CardView commentCardView,
      @NonNull TaTextView commentTextView, @NonNull TaTextView subsubtitleTextView) {
    this.rootView = rootView;
    this.chipLayout = chipLayout;
    this.commentCardView = commentCardView;
    this.commentTextView = commentTextView;
    this.subsubtitleTextView = subsubtitleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateOutgoingCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateOutgoingCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout attributes become params for that container, while
    // attachToRoot false makes inflate return the layout root itself rather than parent.
    View root = inflater.inflate(R.layout.template_outgoing_comment, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateOutgoingCommentBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so it still holds the failing id after a break.
    int id;
    missingId: {
      id = R.id.chipLayout;
      ChipGroup chipLayout = rootView.findViewById(id);
      if (chipLayout == null) {
        break missingId;
      }

      id = R.id.comment_card_view;
      CardView commentCardView = rootView.findViewById(id);
      if (commentCardView == null) {
        break missingId;
      }

      id = R.id.commentTextView;
      TaTextView commentTextView = rootView.findViewById(id);
      if (commentTextView == null) {
        break missingId;
      }

      id = R.id.subsubtitleTextView;
      TaTextView subsubtitleTextView = rootView.findViewById(id);
      if (subsubtitleTextView == null) {
        break missingId;
      }

      return new TemplateOutgoingCommentBinding((RelativeLayout) rootView, chipLayout,
          commentCardView, commentTextView, subsubtitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
