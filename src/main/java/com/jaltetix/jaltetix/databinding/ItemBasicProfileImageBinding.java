/*
 * Binds the item_basic_profile_image layout, whose ten children include a plain ImageView
 * alongside TaTextView and TaImageView views. inflate builds the layout and delegates to bind,
 * which resolves each child by id in field order and calls the private constructor only when none
 * is null. The first missing id is reported through a NullPointerException, and the root must be a
 * RelativeLayout for the binding to be built.
 */
package com.jaltetix.jaltetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.view.TaImageView;
import com.jaltetix.jaltetix.app.view.TaTextView;

public final class ItemBasicProfileImageBinding implements ViewBinding {
  /**
   * Private; callers get it through getRoot, which narrows the return type to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TaTextView badgeView;

  @NonNull
  public final ChipGroup chipLayout;

  @NonNull
  public final TaTextView iconView;

  @NonNull
  public final TaTextView initialsView;

  @NonNull
  public final ImageView newIndicator;

  @NonNull
  public final TaTextView numberTextView;

  @NonNull
  public final TaTextView subsubtitle;

  @NonNull
  public final TaTextView subtitle;

  @NonNull
  public final TaTextView title;

  @NonNull
  public final TaImageView userIcon;

  /**
   * Called only by bind after every lookup succeeded, so each field it sets is non-null.
   */
  private ItemBasicProfileImageBinding(@NonNull RelativeLayout rootView,
      @NonNull TaTextView badgeView, @NonNull ChipGroup chipLayout, @NonNull TaTextView iconView,
      @NonNull TaTextView initialsView, @NonNull ImageView newIndicator,
      @NonNull TaTextView numberTextView, @NonNull TaTextView subsubtitle,
      @NonNull TaTextView subtitle, @NonNull TaTextView title, @NonNull TaImageView userIcon) {
    this.rootView = rootView;
    this.badgeView = badgeView;
    this.chipLayout = chipLayout;
    this.iconView = iconView;
    this.initialsView = initialsView;
    this.newIndicator = newIndicator;
    this.numberTextView = numberTextView;
    this.subsubtitle = subsubtitle;
    this.subtitle = subtitle;
    this.title = title;
    this.userIcon = userIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBasicProfileImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBasicProfileImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attach false keeps the returned view as the item root for bind,
    // while still giving it layout params for parent. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_basic_profile_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findChildViewById is generic, so each result is cast to the declared type at assignment. A
   * view found with the right id but the wrong class throws ClassCastException rather than
   * reaching the missing-view branch.
   */
  @NonNull
  public static ItemBasicProfileImageBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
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

      id = R.id.icon_view;
      TaTextView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.initials_view;
      TaTextView initialsView = ViewBindings.findChildViewById(rootView, id);
      if (initialsView == null) {
        break missingId;
      }

      id = R.id.new_indicator;
      // Declared as the platform ImageView, not TaImageView, so the view with this id only needs
      // to be some ImageView.
      ImageView newIndicator = ViewBindings.findChildViewById(rootView, id);
      if (newIndicator == null) {
        break missingId;
      }

      id = R.id.number_text_view;
      TaTextView numberTextView = ViewBindings.findChildViewById(rootView, id);
      if (numberTextView == null) {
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

      id = R.id.title;
      TaTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Example: if every view except user_icon exists, the nine earlier lookups pass, id becomes
      // R.id.user_icon, and the message names user_icon.
      id = R.id.user_icon;
      TaImageView userIcon = ViewBindings.findChildViewById(rootView, id);
      if (userIcon == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeeded.
      return new ItemBasicProfileImageBinding((RelativeLayout) rootView, badgeView, chipLayout,
          iconView, initialsView, newIndicator, numberTextView, subsubtitle, subtitle, title,
          userIcon);
    }
    // Converts the id of the failed lookup into its package:type/entry name so the exception
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
