/*
 * Wraps the template_listitem_video layout, a RelativeLayout root with one required image child,
 * video_thumbnail. inflate builds the tree and passes its root to bind. bind checks that the child
 * exists before creating the binding, whose fields never change afterwards.
 */
package com.jaltetix.jaltetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.view.TaImageView;

public final class TemplateListitemVideoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TaImageView videoThumbnail;

  private TemplateListitemVideoBinding(@NonNull RelativeLayout rootView,
      @NonNull TaImageView videoThumbnail) {
    this.rootView = rootView;
    this.videoThumbnail = videoThumbnail;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateListitemVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateListitemVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false so the inflated root, not the parent, reaches bind. The
    // root is added to parent only on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.template_listitem_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A single lookup, so the error path names R.id.video_thumbnail directly instead of using a
   * tracked id.
   */
  @NonNull
  public static TemplateListitemVideoBinding bind(@NonNull View rootView) {
    // The cast to TaImageView throws ClassCastException if a view with this id exists but is of
    // another type.
    TaImageView videoThumbnail = (TaImageView) rootView.findViewById(R.id.video_thumbnail);
    if (videoThumbnail == null) {
      String missingId = rootView.getResources().getResourceName(R.id.video_thumbnail);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a RelativeLayout for this cast to succeed.
    return new TemplateListitemVideoBinding((RelativeLayout) rootView, videoThumbnail);
  }
}
