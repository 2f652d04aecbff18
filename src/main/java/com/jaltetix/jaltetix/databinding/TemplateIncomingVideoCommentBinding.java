/*
 * Binds the template_incoming_video_comment layout. inflate builds the tree and passes its
 * LinearLayout root to bind, which finds eight views by ID, among them an avatar, a chip group, a
 * thumbnail RelativeLayout, an image view and a video layout. bind returns an object holding final
 * references to them and the root only when all eight are present. The first one missing ends
 * binding with an exception naming its ID.
 */
package com.jaltetix.jaltetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.ChipGroup;
import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.view.TaImageView;
import com.jaltetix.jaltetix.app.view.TaTextView;

public final class TemplateIncomingVideoCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TaImageView avatarImageView;

  @NonNull
  public final LinearLayout bubbleLayout;

  @NonNull
  public final ChipGroup chipLayout;

  @NonNull
  public final TaImageView imageView;

  @NonNull
  public final TaTextView subsubtitleTextView;

  @NonNull
  public final TaTextView subtitleTextView;

  /**
   * Typed as RelativeLayout, so the view with ID thumbnail_layout must be a RelativeLayout, or the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final RelativeLayout thumbnailLayout;

  @NonNull
  public final LinearLayout videoLayout;

  /**
   * Private; bind is the only caller and passes views it has already checked for null.
   */
  private TemplateIncomingVideoCommentBinding(@NonNull LinearLayout rootView,
      @NonNull TaImageView avatarImageView, @NonNull LinearLayout bubbleLayout,
      @NonNull ChipGroup chipLayout, @NonNull TaImageView imageView,
      @NonNull TaTextView subsubtitleTextView, @NonNull TaTextView subtitleTextView,
      @NonNull RelativeLayout thumbnailLayout, @NonNull LinearLayout videoLayout) {
    this.rootView = rootView;
    this.avatarImageView = avatarImageView;
    this.bubbleLayout = bubbleLayout;
    this.chipLayout = chipLayout;
    this.imageView = imageView;
    this.subsubtitleTextView = subsubtitleTextView;
    this.subtitleTextView = subtitleTextView;
    this.thumbnailLayout = thumbnailLayout;
    this.videoLayout = videoLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateIncomingVideoCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateIncomingVideoCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the inflated root rather than parent, so bind receives the
    // layout's own root. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.template_incoming_video_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateIncomingVideoCommentBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out of this labeled block with id left at the failing ID, so the
    // throw below can name it.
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

      id = R.id.thumbnail_layout;
      RelativeLayout thumbnailLayout = rootView.findViewById(id);
      if (thumbnailLayout == null) {
        break missingId;
      }

      id = R.id.video_layout;
      LinearLayout videoLayout = rootView.findViewById(id);
      if (videoLayout == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the cast requires the root to be a
      // LinearLayout.
      return new TemplateIncomingVideoCommentBinding((LinearLayout) rootView, avatarImageView,
          bubbleLayout, chipLayout, imageView, subsubtitleTextView, subtitleTextView,
          thumbnailLayout, videoLayout);
    }
    // If video_layout is the only absent view, for example, all seven earlier lookups pass, id
    // ends as R.id.video_layout, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
