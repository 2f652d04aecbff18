/*
 * Binds the template_icon_only_small_listitem layout, which holds a badge, an icon area, a label
 * block with three text views and a thumbnail. inflate builds the tree from that layout and passes
 * the root to bind. bind looks up nine child views by ID in order and throws on the first one it
 * cannot find. The rlaouy field is not looked up: it is the root view cast again, so it and
 * getRoot return the same object.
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

import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.view.TaImageView;
import com.jaltetix.jaltetix.app.view.TaTextView;

public final class TemplateIconOnlySmallListitemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TaTextView badge;

  @NonNull
  public final LinearLayout iconLayout;

  @NonNull
  public final TaTextView iconMiddle;

  @NonNull
  public final LinearLayout labelLayout;

  @NonNull
  public final TaTextView labelSubsubtitle;

  @NonNull
  public final TaTextView labelSubtitle;

  @NonNull
  public final TaTextView labelTitle;

  /**
   * Holds the same RelativeLayout as rootView, so changes made through either reference affect one
   * view.
   */
  @NonNull
  public final RelativeLayout rlaouy;

  @NonNull
  public final LinearLayout thumbnailBackground;

  @NonNull
  public final TaImageView thumbnailImage;

  /**
   * Private; bind is the only caller, and it passes rootView twice, once as the root and once as
   * rlaouy.
   */
  private TemplateIconOnlySmallListitemBinding(@NonNull RelativeLayout rootView,
      @NonNull TaTextView badge, @NonNull LinearLayout iconLayout, @NonNull TaTextView iconMiddle,
      @NonNull LinearLayout labelLayout, @NonNull TaTextView labelSubsubtitle,
      @NonNull TaTextView labelSubtitle, @NonNull TaTextView labelTitle,
      @NonNull RelativeLayout rlaouy, @NonNull LinearLayout thumbnailBackground,
      @NonNull TaImageView thumbnailImage) {
    this.rootView = rootView;
    this.badge = badge;
    this.iconLayout = iconLayout;
    this.iconMiddle = iconMiddle;
    this.labelLayout = labelLayout;
    this.labelSubsubtitle = labelSubsubtitle;
    this.labelSubtitle = labelSubtitle;
    this.labelTitle = labelTitle;
    this.rlaouy = rlaouy;
    this.thumbnailBackground = thumbnailBackground;
    this.thumbnailImage = thumbnailImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateIconOnlySmallListitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateIconOnlySmallListitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflated root, not parent, comes back for bind. parent
    // still supplies layout params and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.template_icon_only_small_listitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateIconOnlySmallListitemBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup exits this block with id still set to the ID that failed, so the code after
    // the block can name the view.
    missingId: {
      id = R.id.badge;
      TaTextView badge = rootView.findViewById(id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.icon_layout;
      LinearLayout iconLayout = rootView.findViewById(id);
      if (iconLayout == null) {
        break missingId;
      }

      id = R.id.icon_middle;
      TaTextView iconMiddle = rootView.findViewById(id);
      if (iconMiddle == null) {
        break missingId;
      }

      id = R.id.label_layout;
      LinearLayout labelLayout = rootView.findViewById(id);
      if (labelLayout == null) {
        break missingId;
      }

      id = R.id.label_subsubtitle;
      TaTextView labelSubsubtitle = rootView.findViewById(id);
      if (labelSubsubtitle == null) {
        break missingId;
      }

      id = R.id.label_subtitle;
      TaTextView labelSubtitle = rootView.findViewById(id);
      if (labelSubtitle == null) {
        break missingId;
      }

      id = R.id.label_title;
      TaTextView labelTitle = rootView.findViewById(id);
      if (labelTitle == null) {
        break missingId;
      }

      // The root layout itself is the rlaouy view
      RelativeLayout rlaouy = (RelativeLayout) rootView;

      id = R.id.thumbnail_background;
      LinearLayout thumbnailBackground = rootView.findViewById(id);
      if (thumbnailBackground == null) {
        break missingId;
      }

      id = R.id.thumbnail_image;
      TaImageView thumbnailImage = rootView.findViewById(id);
      if (thumbnailImage == null) {
        break missingId;
      }

      // Both casts of rootView, here and for rlaouy above, throw ClassCastException if the
      // layout's root is not a RelativeLayout.
      return new TemplateIconOnlySmallListitemBinding((RelativeLayout) rootView, badge, iconLayout,
          iconMiddle, labelLayout, labelSubsubtitle, labelSubtitle, labelTitle, rlaouy,
          thumbnailBackground, thumbnailImage);
    }
    // The message gives the resource name of the first missing view; once one lookup fails, views
    // later in the order are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
