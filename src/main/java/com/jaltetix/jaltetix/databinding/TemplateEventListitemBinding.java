/*
 * Binds the views of the template_event_listitem layout to typed fields, so callers can reach them
 * without repeated lookups. Both inflate overloads build the view tree from that layout and pass
 * its root to bind. bind looks up thirteen child views by ID in a fixed order and throws on the
 * first one that is absent. The returned object keeps final references to the RelativeLayout root
 * and every view it found.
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

public final class TemplateEventListitemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TaTextView attachmentIcon;

  @NonNull
  public final ChipGroup chipLayout;

  @NonNull
  public final TaTextView iconBottom;

  @NonNull
  public final LinearLayout iconContainer;

  @NonNull
  public final TaImageView iconImageView;

  @NonNull
  public final RelativeLayout iconLayout;

  @NonNull
  public final TaTextView iconMiddle;

  @NonNull
  public final TaTextView iconTop;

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

  /**
   * Private, so instances come only from bind, which has already checked that each argument was
   * found.
   */
  private TemplateEventListitemBinding(@NonNull RelativeLayout rootView,
      @NonNull TaTextView attachmentIcon, @NonNull ChipGroup chipLayout,
      @NonNull TaTextView iconBottom, @NonNull LinearLayout iconContainer,
      @NonNull TaImageView iconImageView, @NonNull RelativeLayout iconLayout,
      @NonNull TaTextView iconMiddle, @NonNull TaTextView iconTop,
      @NonNull RelativeLayout labelLayout, @NonNull TaImageView newFlagView,
      @NonNull TaTextView subSubtitle, @NonNull TaTextView subtitle, @NonNull TaTextView title) {
    this.rootView = rootView;
    this.attachmentIcon = attachmentIcon;
    this.chipLayout = chipLayout;
    this.iconBottom = iconBottom;
    this.iconContainer = iconContainer;
    this.iconImageView = iconImageView;
    this.iconLayout = iconLayout;
    this.iconMiddle = iconMiddle;
    this.iconTop = iconTop;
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

  /**
   * Inflates with no parent, so the layout's root gets no layout params from a container and is
   * not attached; same as inflate(inflater, null, false).
   */
  @NonNull
  public static TemplateEventListitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateEventListitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // parent. It also returns the inflated root itself rather than parent, which is what bind
    // needs; attaching is done by hand below.
    View root = inflater.inflate(R.layout.template_event_listitem, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateEventListitemBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a null result from any lookup breaks out of it, skipping the constructor call
    // and falling through to the throw, with id still holding the ID that failed.
    missingId: {
      // id is set before each lookup so the error can name the exact view that is missing;
      // findViewById searches rootView and its descendants.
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

      id = R.id.icon_bottom;
      TaTextView iconBottom = rootView.findViewById(id);
      if (iconBottom == null) {
        break missingId;
      }

      id = R.id.icon_container;
      LinearLayout iconContainer = rootView.findViewById(id);
      if (iconContainer == null) {
        break missingId;
      }

      id = R.id.icon_image_view;
      TaImageView iconImageView = rootView.findViewById(id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.icon_layout;
      RelativeLayout iconLayout = rootView.findViewById(id);
      if (iconLayout == null) {
        break missingId;
      }

      id = R.id.icon_middle;
      TaTextView iconMiddle = rootView.findViewById(id);
      if (iconMiddle == null) {
        break missingId;
      }

      id = R.id.icon_top;
      TaTextView iconTop = rootView.findViewById(id);
      if (iconTop == null) {
        break missingId;
      }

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

      // The title ID comes from com.gani.lib.R instead of this app's R class, so the layout must
      // use that library's title ID for this lookup to succeed.
      id = com.gani.lib.R.id.title;
      TaTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException here, even when all IDs were found.
      return new TemplateEventListitemBinding((RelativeLayout) rootView, attachmentIcon, chipLayout,
          iconBottom, iconContainer, iconImageView, iconLayout, iconMiddle, iconTop, labelLayout,
          newFlagView, subSubtitle, subtitle, title);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so a missing
    // subtitle, for example, is reported by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported, since the lookups stop at the first null and later
    // views are not checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
