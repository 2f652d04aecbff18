/*
 * Binds the template_incoming_comment layout to typed fields. inflate builds the tree from that
 * layout and hands its LinearLayout root to bind. bind finds seven views by ID, among them an
 * avatar image, a chip group, the comment text and two further text views, and throws naming the
 * first ID it cannot find. The returned object keeps final references to the root and those views.
 */
package com.jaltetix.jaltetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.ChipGroup;
import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.view.TaImageView;
import com.jaltetix.jaltetix.app.view.TaTextView;

public final class TemplateIncomingCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TaImageView avatarImageView;

  @NonNull
  public final LinearLayout bubbleLayout;

  @NonNull
  public final ChipGroup chipLayout;

  @NonNull
  public final LinearLayout commentLayout;

  @NonNull
  public final TaTextView commentTextView;

  @NonNull
  public final TaTextView subsubtitleTextView;

  @NonNull
  public final TaTextView subtitleTextView;

  /**
   * Private, so every instance comes from bind after all seven lookups have succeeded.
   */
  private TemplateIncomingCommentBinding(@NonNull LinearLayout rootView,
      @NonNull TaImageView avatarImageView, @NonNull LinearLayout bubbleLayout,
      @NonNull ChipGroup chipLayout, @NonNull LinearLayout commentLayout,
      @NonNull TaTextView commentTextView, @NonNull TaTextView subsubtitleTextView,
      @NonNull TaTextView subtitleTextView) {
    this.rootView = rootView;
    this.avatarImageView = avatarImageView;
    this.bubbleLayout = bubbleLayout;
    this.chipLayout = chipLayout;
    this.commentLayout = commentLayout;
    this.commentTextView = commentTextView;
    this.subsubtitleTextView = subsubtitleTextView;
    this.subtitleTextView = subtitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateIncomingCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateIncomingCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root for bind while still using
    // parent for layout params. Attaching happens only through addView below, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.template_incoming_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateIncomingCommentBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a null result from any lookup breaks out with id left at the failing ID,
    // skipping the constructor and reaching the throw.
    missingId: {
      id = R.id.avatar_image_view;
      TaImageView avatarImageView = rootView.findViewById(id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.bubble_layout;
      LinearLayout bubbleLayout = rootView.findViewById(id);
      if (bubbleLayout == null) {
        break missingId;
      }

      id = R.id.chip_layout;
      ChipGroup chipLayout = rootView.findViewById(id);
      if (chipLayout == null) {
        break missingId;
      }

      id = R.id.comment_layout;
      LinearLayout commentLayout = rootView.findViewById(id);
      if (commentLayout == null) {
        break missingId;
      }

      id = R.id.comment_text_view;
      TaTextView commentTextView = rootView.findViewById(id);
      if (commentTextView == null) {
        break missingId;
      }

      id = R.id.subsubtitle_text_view;
      TaTextView subsubtitleTextView = rootView.findViewById(id);
      if (subsubtitleTextView == null) {
        break missingId;
      }

      id = R.id.subtitle_text_view;
      TaTextView subtitleTextView = rootView.findViewById(id);
      if (subtitleTextView == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException here.
      return new TemplateIncomingCommentBinding((LinearLayout) rootView, avatarImageView,
          bubbleLayout, chipLayout, commentLayout, commentTextView, subsubtitleTextView,
          subtitleTextView);
    }
    // For a layout lacking comment_text_view, for example, the first four lookups pass and id
    // still holds R.id.comment_text_view, so the message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing ID in lookup order is reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
