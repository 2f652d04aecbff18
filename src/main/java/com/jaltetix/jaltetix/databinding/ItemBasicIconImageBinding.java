/*
 * Holds typed references to the views of the item_basic_icon_image layout so callers need not look
 * each one up by id. Either inflate overload builds the layout and passes its root to bind, or a
 * caller hands an existing root straight to bind. bind looks up the ten child views by id and
 * calls the private constructor only after every lookup succeeds, so no public field of a built
 * instance is null. A missing child stops construction with a NullPointerException naming that id,
 * and the root must be a RelativeLayout for the final cast to pass.
 */
package com.jaltetix.jaltetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.view.TaImageView;
import com.jaltetix.jaltetix.app.view.TaTextView;

public final class ItemBasicIconImageBinding implements ViewBinding {
  /**
   * Private so callers reach the root only through getRoot, whose return type narrows
   * ViewBinding's View to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TaTextView accessoryView;

  @NonNull
  public final TaTextView badgeView;

  @NonNull
  public final ChipGroup chipLayout;

  @NonNull
  public final LinearLayout labelLayout;

  @NonNull
  public final TaTextView labelTitle;

  @NonNull
  public final TaImageView newFlagView;

  @NonNull
  public final TaTextView subsubtitle;

  @NonNull
  public final TaTextView subtitle;

  @NonNull
  public final TaImageView thumbnailImage;

  @NonNull
  public final CheckBox toggleSelect;

  /**
   * Only bind calls this, after all lookups have returned non-null; it stores the references and
   * checks nothing itself.
   */
  private ItemBasicIconImageBinding(@NonNull RelativeLayout rootView,
      @NonNull TaTextView accessoryView, @NonNull TaTextView badgeView,
      @NonNull ChipGroup chipLayout, @NonNull LinearLayout labelLayout,
      @NonNull TaTextView labelTitle, @NonNull TaImageView newFlagView,
      @NonNull TaTextView subsubtitle, @NonNull TaTextView subtitle,
      @NonNull TaImageView thumbnailImage, @NonNull CheckBox toggleSelect) {
    this.rootView = rootView;
    this.accessoryView = accessoryView;
    this.badgeView = badgeView;
    this.chipLayout = chipLayout;
    this.labelLayout = labelLayout;
    this.labelTitle = labelTitle;
    this.newFlagView = newFlagView;
    this.subsubtitle = subsubtitle;
    this.subtitle = subtitle;
    this.thumbnailImage = thumbnailImage;
    this.toggleSelect = toggleSelect;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBasicIconImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBasicIconImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params for that parent but
    // still return the inflated item root; inflating with attach true would return the parent,
    // which bind could not use. When attachToParent is true, parent must be non-null because the
    // next line dereferences it.
    View root = inflater.inflate(R.layout.item_basic_icon_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order and stop at the first absent view, so only that one id is reported
   * even if several are missing. findChildViewById searches the children of rootView, not rootView
   * itself.
   */
  @NonNull
  public static ItemBasicIconImageBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Example: if label_title were absent, the first four lookups succeed, id is set to
      // R.id.label_title, the null check breaks out, and the message ends with that id's name in
      // package:id/label_title form.
      id = R.id.accessory_view;
      TaTextView accessoryView = ViewBindings.findChildViewById(rootView, id);
      if (accessoryView == null) {
        break missingId;
      }

      id = R.id.badge_view;
      TaTextView badgeView = ViewBindings.findChildViewById(rootView, id);
      if (badgeView == null) {
        break missingId;
      }

      id = R.id.chip_layout;
      ChipGroup chipLayout = ViewBindings.findChildViewById(rootView, id);
      if (chipLayout == null) {
        break missingId;
      }

      id = R.id.label_layout;
      LinearLayout labelLayout = ViewBindings.findChildViewById(rootView, id);
      if (labelLayout == null) {
        break missingId;
      }

      id = R.id.label_title;
      TaTextView labelTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelTitle == null) {
        break missingId;
      }

      id = R.id.new_flag_view;
      TaImageView newFlagView = ViewBindings.findChildViewById(rootView, id);
      if (newFlagView == null) {
        break missingId;
      }

      id = R.id.subsubtitle;
      TaTextView subsubtitle = ViewBindings.findChildViewById(rootView, id);
      if (subsubtitle == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TaTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.thumbnail_image;
      TaImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage == null) {
        break missingId;
      }

      id = R.id.toggle_select;
      CheckBox toggleSelect = ViewBindings.findChildViewById(rootView, id);
      if (toggleSelect == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new ItemBasicIconImageBinding((RelativeLayout) rootView, accessoryView, badgeView,
          chipLayout, labelLayout, labelTitle, newFlagView, subsubtitle, subtitle, thumbnailImage,
          toggleSelect);
    }
    // id still holds the value that failed, and getResourceName turns it into a readable
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
