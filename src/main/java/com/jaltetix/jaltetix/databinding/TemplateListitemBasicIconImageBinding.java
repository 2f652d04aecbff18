/*
 * Holds typed references to the nine child views of the template_listitem_basic_icon_image layout,
 * whose root is a RelativeLayout. Either inflate overload builds the view tree and hands its root
 * to bind. bind looks up every required child by id, stops with a NullPointerException at the
 * first one it cannot find, and only then builds the instance through the private constructor.
 * Callers with an already inflated view can call bind directly. After construction every reference
 * is final, and getRoot returns the view that bind received.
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

import com.google.android.material.chip.ChipGroup;
import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.view.TaImageView;
import com.jaltetix.jaltetix.app.view.TaTextView;

public final class TemplateListitemBasicIconImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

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
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private TemplateListitemBasicIconImageBinding(@NonNull RelativeLayout rootView,
      @NonNull TaTextView badgeView, @NonNull ChipGroup chipLayout,
      @NonNull LinearLayout labelLayout, @NonNull TaTextView labelTitle,
      @NonNull TaImageView newFlagView, @NonNull TaTextView subsubtitle,
      @NonNull TaTextView subtitle, @NonNull TaImageView thumbnailImage,
      @NonNull CheckBox toggleSelect) {
    this.rootView = rootView;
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

  /**
   * With no parent, the root is inflated without parent-derived layout params and is not attached
   * anywhere.
   */
  @NonNull
  public static TemplateListitemBasicIconImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateListitemBasicIconImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout attributes are resolved against it. Attaching is
    // left false because LayoutInflater would otherwise return the parent instead of the inflated
    // root. Attaching by hand below keeps bind working on the layout's own root.
    View root = inflater.inflate(R.layout.template_listitem_basic_icon_image, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups run in field order. For example, if badge_view is found but chip_layout is not,
   * control breaks out with id still holding R.id.chip_layout, and the thrown message names that
   * view.
   */
  @NonNull
  public static TemplateListitemBasicIconImageBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this labeled block to the shared throw below. Only a
    // complete set of views reaches the return inside it.
    missingId: {
      // id is set before each lookup rather than after, so at a break it holds the id that failed.
      id = R.id.badge_view;
      TaTextView badgeView = (TaTextView) rootView.findViewById(id);
      if (badgeView == null) {
        break missingId;
      }

      id = R.id.chip_layout;
      ChipGroup chipLayout = (ChipGroup) rootView.findViewById(id);
      if (chipLayout == null) {
        break missingId;
      }

      id = R.id.label_layout;
      LinearLayout labelLayout = (LinearLayout) rootView.findViewById(id);
      if (labelLayout == null) {
        break missingId;
      }

      id = R.id.label_title;
      TaTextView labelTitle = (TaTextView) rootView.findViewById(id);
      if (labelTitle == null) {
        break missingId;
      }

      id = R.id.new_flag_view;
      TaImageView newFlagView = (TaImageView) rootView.findViewById(id);
      if (newFlagView == null) {
        break missingId;
      }

      id = R.id.subsubtitle;
      TaTextView subsubtitle = (TaTextView) rootView.findViewById(id);
      if (subsubtitle == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TaTextView subtitle = (TaTextView) rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.thumbnail_image;
      TaImageView thumbnailImage = (TaImageView) rootView.findViewById(id);
      if (thumbnailImage == null) {
        break missingId;
      }

      id = R.id.toggle_select;
      CheckBox toggleSelect = (CheckBox) rootView.findViewById(id);
      if (toggleSelect == null) {
        break missingId;
      }

      // The root is cast only here, so a root of another type passes every lookup and then fails
      // with ClassCastException.
      return new TemplateListitemBasicIconImageBinding((RelativeLayout) rootView, badgeView,
          chipLayout, labelLayout, labelTitle, newFlagView, subsubtitle, subtitle, thumbnailImage,
          toggleSelect);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message. It
    // throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
