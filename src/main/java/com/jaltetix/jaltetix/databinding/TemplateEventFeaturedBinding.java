/*
 * Binds the featured event layout: a RelativeLayout root with featuredImage, a newFlagView image,
 * a RelativeLayout iconLayout, three icon labels (top, middle, bottom), an attachment icon, a
 * ChipGroup and three text lines. inflate creates template_event_featured and passes its root to
 * bind, which resolves all eleven children by ID in a fixed order. The first missing child stops
 * the search and is named in a NullPointerException, so a binding exists only when every field is
 * set. Both iconLayout and the three icon labels are exposed, so each can be addressed on its own.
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

public final class TemplateEventFeaturedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TaTextView attachmentIcon;

  @NonNull
  public final ChipGroup chipLayout;

  @NonNull
  public final TaImageView featuredImage;

  @NonNull
  public final TaTextView iconBottom;

  @NonNull
  public final RelativeLayout iconLayout;

  @NonNull
  public final TaTextView iconMiddle;

  @NonNull
  public final TaTextView iconTop;

  @NonNull
  public final TaImageView newFlagView;

  @NonNull
  public final TaTextView subSubtitle;

  @NonNull
  public final TaTextView subtitle;

  @NonNull
  public final TaTextView title;

  private TemplateEventFeaturedBinding(@NonNull RelativeLayout rootView,
      @NonNull TaTextView attachmentIcon, @NonNull ChipGroup chipLayout,
      @NonNull TaImageView featuredImage, @NonNull TaTextView iconBottom,
      @NonNull RelativeLayout iconLayout, @NonNull TaTextView iconMiddle,
      @NonNull TaTextView iconTop, @NonNull TaImageView newFlagView,
      @NonNull TaTextView subSubtitle, @NonNull TaTextView subtitle, @NonNull TaTextView title) {
    this.rootView = rootView;
    this.attachmentIcon = attachmentIcon;
    this.chipLayout = chipLayout;
    this.featuredImage = featuredImage;
    this.iconBottom = iconBottom;
    this.iconLayout = iconLayout;
    this.iconMiddle = iconMiddle;
    this.iconTop = iconTop;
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
  public static TemplateEventFeaturedBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes build no LayoutParams and nothing is attached;
    // the caller adds the root later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateEventFeaturedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself. attachToParent is handled below, so pass a
    // parent whenever it is true.
    View root = inflater.inflate(R.layout.template_event_featured, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateEventFeaturedBinding bind(@NonNull View rootView) {
    // Throws with the resource name of the first required view that is missing.
    int id;
    missingId: {
      // id is assigned before each of the eleven lookups, so after a break it names the failing
      // view. Reordering these steps changes which ID is reported when several are missing.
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

      id = R.id.featured_image;
      TaImageView featuredImage = rootView.findViewById(id);
      if (featuredImage == null) {
        break missingId;
      }

      id = R.id.icon_bottom;
      TaTextView iconBottom = rootView.findViewById(id);
      if (iconBottom == null) {
        break missingId;
      }

      // iconLayout and the three icon lookups are separate checks. Finding iconLayout does not
      // guarantee the icons are present, and each icon is searched from rootView, not from inside
      // iconLayout.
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

      // Only this ID comes from another package's R class; the title view must carry that same ID
      // value to be found.
      id = com.gani.lib.R.id.title;
      TaTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast requires rootView to be a RelativeLayout. Argument order must match the
      // constructor, since many neighbouring parameters share the TaTextView type and a swap would
      // still compile.
      return new TemplateEventFeaturedBinding((RelativeLayout) rootView, attachmentIcon, chipLayout,
          featuredImage, iconBottom, iconLayout, iconMiddle, iconTop, newFlagView, subSubtitle,
          subtitle, title);
    }
    // Example: if icon_middle is absent but icon_layout is present, the block exits with id set to
    // R.id.icon_middle, and that name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
