/*
 * Holds the icon image event layout: a RelativeLayout root with an attachment icon, a ChipGroup,
 * an icon image, a RelativeLayout label area, a newFlagView image and three text lines. Both
 * inflate methods end in bind, which finds the eight children by ID in a fixed order and throws a
 * NullPointerException naming the first missing one. It shares most IDs with the featured event
 * binding, but has iconImageView and labelLayout in place of featuredImage and the icon views.
 */
package com.jaltetix.jaltetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.ChipGroup;
import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.view.TaImageView;
import com.jaltetix.jaltetix.app.view.TaTextView;

public final class TemplateEventIconImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TaTextView attachmentIcon;

  @NonNull
  public final ChipGroup chipLayout;

  @NonNull
  public final TaImageView iconImageView;

  @NonNull
  public final RelativeLayout labelLayout;

  @NonNull
  public final TaImageView newFlagView;

  @NonNull
  public final TaTextView subSubtitle;

  @NonNull
  public final TaTextView subtitle;

  @NonNull
  public final TaTextView title;

  private TemplateEventIconImageBinding(@NonNull RelativeLayout rootView,
      @NonNull TaTextView attachmentIcon, @NonNull ChipGroup chipLayout,
      @NonNull TaImageView iconImageView, @NonNull RelativeLayout labelLayout,
      @NonNull TaImageView newFlagView, @NonNull TaTextView subSubtitle,
      @NonNull TaTextView subtitle, @NonNull TaTextView title) {
    this.rootView = rootView;
    this.attachmentIcon = attachmentIcon;
    this.chipLayout = chipLayout;
    this.iconImageView = iconImageView;
    this.labelLayout = labelLayout;
    this.newFlagView = newFlagView;
    this.subSubtitle = subSubtitle;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateEventIconImageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes produce no LayoutParams and the view is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateEventIconImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here keeps the inflater from attaching. If attachToParent is true, the branch
    // below calls addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.template_event_icon_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateEventIconImageBinding bind(@NonNull View rootView) {
    // Throws with the resource name of the first required view that is missing.
    int id;
    missingId: {
      // Each step sets id, looks up the view and breaks on null, leaving id on the view that
      // failed. Example: with attachment_icon present and chip_layout absent, the block exits at
      // the second step and the message names chip_layout.
      id = R.id.attachment_icon;
      TaTextView attachmentIcon = rootView.findViewById(id);
      if (attachmentIcon == null) {
        break missingId;
      }

      id = R.id.chip_layout;
      ChipGroup chipLayout = rootView.findViewById(id);
      if (chipLayout == null) {
        break missingId;
      }

      id = R.id.icon_image_view;
      TaImageView iconImageView = rootView.findViewById(id);
      if (iconImageView == null) {
        break missingId;
      }

      // labelLayout is looked up from rootView like the rest. Later lookups still search the whole
      // tree from rootView, not just inside labelLayout.
      id = R.id.label_layout;
      RelativeLayout labelLayout = rootView.findViewById(id);
      if (labelLayout == null) {
        break missingId;
      }

      id = R.id.new_flag_view;
      TaImageView newFlagView = rootView.findViewById(id);
      if (newFlagView == null) {
        break missingId;
      }

      id = R.id.sub_subtitle;
      TaTextView subSubtitle = rootView.findViewById(id);
      if (subSubtitle == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TaTextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      // This ID comes from another package's R class and matches only if the layout's title view
      // has that same ID value.
      id = com.gani.lib.R.id.title;
      TaTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed. The cast demands a RelativeLayout root, and
      // argument order must follow the constructor, since several neighbouring parameters share a
      // type.
      return new TemplateEventIconImageBinding((RelativeLayout) rootView, attachmentIcon,
          chipLayout, iconImageView, labelLayout, newFlagView, subSubtitle, subtitle, title);
    }
    // getResourceName converts the saved int ID into a package:type/entry string, so the message
    // points at the absent layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
