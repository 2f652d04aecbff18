/*
 * Binds the item_comment_incoming layout, whose root is a LinearLayout rather than a
 * RelativeLayout. inflate builds the layout and passes its root to bind. bind resolves eleven
 * children by id in order and reuses the root itself as superBackground, so the binding holds
 * twelve views besides rootView. The first missing child ends construction with a
 * NullPointerException naming its id, and only after every lookup succeeds does the private
 * constructor run.
 */
package com.jaltetix.jaltetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.view.TaTextView;

public final class ItemCommentIncomingBinding implements ViewBinding {
  /**
   * Private; exposed through getRoot typed as LinearLayout. The same object is also published as
   * superBackground.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final RelativeLayout bubbleLayout;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final TextView comment;

  @NonNull
  public final TaTextView initialsView;

  @NonNull
  public final TextView repliesIcon;

  @NonNull
  public final LinearLayout repliesLayout;

  @NonNull
  public final TextView repliesText;

  @NonNull
  public final TextView subtitle1;

  @NonNull
  public final TextView subtitle2;

  @NonNull
  public final LinearLayout superBackground;

  @NonNull
  public final ImageView thumbnailImage;

  /**
   * Only bind calls this. It passes the root twice, once as rootView and once as superBackground.
   */
  private ItemCommentIncomingBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatarImage,
      @NonNull RelativeLayout bubbleLayout, @NonNull ChipGroup chipGroup,
      @NonNull TextView comment, @NonNull TaTextView initialsView, @NonNull TextView repliesIcon,
      @NonNull LinearLayout repliesLayout, @NonNull TextView repliesText,
      @NonNull TextView subtitle1, @NonNull TextView subtitle2,
      @NonNull LinearLayout superBackground, @NonNull ImageView thumbnailImage) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.bubbleLayout = bubbleLayout;
    this.chipGroup = chipGroup;
    this.comment = comment;
    this.initialsView = initialsView;
    this.repliesIcon = repliesIcon;
    this.repliesLayout = repliesLayout;
    this.repliesText = repliesText;
    this.subtitle1 = subtitle1;
    this.subtitle2 = subtitle2;
    this.superBackground = superBackground;
    this.thumbnailImage = thumbnailImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommentIncomingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is not attached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommentIncomingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the inflater return the item root, which bind needs in
    // order to cast it to LinearLayout. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_comment_incoming, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups stop at the first null, so only the earliest missing id in this order is reported.
   * findChildViewById searches only the children of rootView.
   */
  @NonNull
  public static ItemCommentIncomingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Example: if avatar_image is absent, the break happens immediately with id equal to
      // R.id.avatar_image, and no other view is looked up.
      id = R.id.avatar_image;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.bubble_layout;
      RelativeLayout bubbleLayout = ViewBindings.findChildViewById(rootView, id);
      if (bubbleLayout == null) {
        break missingId;
      }

      id = R.id.chip_group;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.comment;
      TextView comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.initials_view;
      TaTextView initialsView = ViewBindings.findChildViewById(rootView, id);
      if (initialsView == null) {
        break missingId;
      }

      id = R.id.replies_icon;
      TextView repliesIcon = ViewBindings.findChildViewById(rootView, id);
      if (repliesIcon == null) {
        break missingId;
      }

      id = R.id.replies_layout;
      LinearLayout repliesLayout = ViewBindings.findChildViewById(rootView, id);
      if (repliesLayout == null) {
        break missingId;
      }

      id = R.id.replies_text;
      TextView repliesText = ViewBindings.findChildViewById(rootView, id);
      if (repliesText == null) {
        break missingId;
      }

      id = R.id.subtitle1;
      TextView subtitle1 = ViewBindings.findChildViewById(rootView, id);
      if (subtitle1 == null) {
        break missingId;
      }

      id = R.id.subtitle2;
      TextView subtitle2 = ViewBindings.findChildViewById(rootView, id);
      if (subtitle2 == null) {
        break missingId;
      }

      // superBackground is the root view itself, taken by cast rather than by lookup.
      // findChildViewById never matches the root, so this step cannot fail except by
      // ClassCastException, and id is left unchanged.
      LinearLayout superBackground = (LinearLayout) rootView;

      // thumbnail_image is looked up after the root cast; if it is missing, id was just
      // reassigned, so the message names thumbnail_image and not subtitle2.
      id = R.id.thumbnail_image;
      ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the root is cast to LinearLayout again
      // here to fill rootView.
      return new ItemCommentIncomingBinding((LinearLayout) rootView, avatarImage, bubbleLayout,
          chipGroup, comment, initialsView, repliesIcon, repliesLayout, repliesText, subtitle1,
          subtitle2, superBackground, thumbnailImage);
    }
    // id holds the last id assigned before the break, which getResourceName turns into a
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
