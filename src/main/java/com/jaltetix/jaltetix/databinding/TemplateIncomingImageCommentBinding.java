/*
 * Binds the template_incoming_image_comment layout. inflate creates the tree from that layout and
 * passes its LinearLayout root to bind. bind finds seven views by ID, including an avatar, a chip
 * group, an image layout, an image view and two text views. It builds the binding only when all
 * seven are present; otherwise it throws with the name of the first missing ID.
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

public final class TemplateIncomingImageCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TaImageView avatarImageView;

  @NonNull
  public final LinearLayout bubbleLayout;

  @NonNull
  public final ChipGroup chipLayout;

  @NonNull
  public final LinearLayout imageLayout;

  @NonNull
  public final TaImageView imageView;

  @NonNull
  public final TaTextView subsubtitleTextView;

  @NonNull
  public final TaTextView subtitleTextView;

  /**
   * Private; callers obtain instances only through bind or inflate.
   */
  private TemplateIncomingImageCommentBinding(@NonNull LinearLayout rootView,
      @NonNull TaImageView avatarImageView, @NonNull LinearLayout bubbleLayout,
      @NonNull ChipGroup chipLayout, @NonNull LinearLayout imageLayout,
      @NonNull TaImageView imageView, @NonNull TaTextView subsubtitleTextView,
      @NonNull TaTextView subtitleTextView) {
    this.rootView = rootView;
    this.avatarImageView = avatarImageView;
    this.bubbleLayout = bubbleLayout;
    this.chipLayout = chipLayout;
    this.imageLayout = imageLayout;
    this.imageView = imageView;
    this.subsubtitleTextView = subsubtitleTextView;
    this.subtitleTextView = subtitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateIncomingImageCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateIncomingImageCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the layout's root itself, which bind needs.
    // parent, if given, only shapes the root's layout params until addView attaches it below.
    View root = inflater.inflate(R.layout.template_incoming_image_comment, parent, false);
    // Callers passing true must also pass a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a LinearLayout and which contains these seven IDs, not
   * only one inflated by this class.
   */
  @NonNull
  public static TemplateIncomingImageCommentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id first, so when a null result breaks out of this block, id names
    // exactly the view that was not found.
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

      id = R.id.image_layout;
      LinearLayout imageLayout = rootView.findViewById(id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.image_view;
      TaImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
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

      // Reached only after all seven lookups succeed; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new TemplateIncomingImageCommentBinding((LinearLayout) rootView, avatarImageView,
          bubbleLayout, chipLayout, imageLayout, imageView, subsubtitleTextView, subtitleTextView);
    }
    // getResourceName maps the numeric ID to its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
