/*
 * Holds typed references to the eleven required child views of the template_news_listitem layout,
 * whose root is a RelativeLayout. Besides the text lines and chips, the layout has an icon area
 * made of a container, a middle sub-layout and two icon text views. The inflate overloads create
 * the tree and pass its root to bind. bind resolves each child by id in a fixed order, throws for
 * the first missing one, and only then builds the binding. After construction every reference is
 * final, and getRoot returns the root that bind received.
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

public final class TemplateNewsListitemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TaTextView attachmentIcon;

  @NonNull
  public final ChipGroup chipLayout;

  /**
   * iconBottom and iconMiddle are required text views inside the icon area. bind fails if either
   * is absent.
   */
  @NonNull
  public final TaTextView iconBottom;

  /**
   * A RelativeLayout container for the icon views. bind's cast requires this exact type.
   */
  @NonNull
  public final RelativeLayout iconLayout;

  @NonNull
  public final TaTextView iconMiddle;

  /**
   * A LinearLayout nested in the icon area. It is looked up separately from iconLayout because
   * both are required.
   */
  @NonNull
  public final LinearLayout iconMiddleLayout;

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
   * Private so every instance has passed bind's eleven null checks.
   */
  private TemplateNewsListitemBinding(@NonNull RelativeLayout rootView,
      @NonNull TaTextView attachmentIcon, @NonNull ChipGroup chipLayout,
      @NonNull TaTextView iconBottom, @NonNull RelativeLayout iconLayout,
      @NonNull TaTextView iconMiddle, @NonNull LinearLayout iconMiddleLayout,
      @NonNull RelativeLayout labelLayout, @NonNull TaImageView newFlagView,
      @NonNull TaTextView subSubtitle, @NonNull TaTextView subtitle, @NonNull TaTextView title) {
    this.rootView = rootView;
    this.attachmentIcon = attachmentIcon;
    this.chipLayout = chipLayout;
    this.iconBottom = iconBottom;
    this.iconLayout = iconLayout;
    this.iconMiddle = iconMiddle;
    this.iconMiddleLayout = iconMiddleLayout;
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
  public static TemplateNewsListitemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent-derived layout params apply and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateNewsListitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here so LayoutInflater returns the inflated root instead of the parent. When
    // attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.template_news_listitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The eleven lookups run in field order, and id always holds the constant of the lookup in
   * progress. For example, with attachment_icon through icon_middle found but icon_middle_layout
   * missing, the break leaves id at R.id.icon_middle_layout. The last five lookups never run, and
   * the exception names that view.
   */
  @NonNull
  public static TemplateNewsListitemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Any missing view breaks out of this labeled block to the single throw after it. Only a full
    // set of views reaches the return inside.
    missingId: {
      id = R.id.attachment_icon;
      TaTextView attachmentIcon = (TaTextView) rootView.findViewById(id);
      if (attachmentIcon == null) {
        break missingId;
      }

      id = R.id.chip_layout;
      ChipGroup chipLayout = (ChipGroup) rootView.findViewById(id);
      if (chipLayout == null) {
        break missingId;
      }

      id = R.id.icon_bottom;
      TaTextView iconBottom = (TaTextView) rootView.findViewById(id);
      if (iconBottom == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view with this id is not a RelativeLayout, even
      // though it was found.
      id = R.id.icon_layout;
      RelativeLayout iconLayout = (RelativeLayout) rootView.findViewById(id);
      if (iconLayout == null) {
        break missingId;
      }

      id = R.id.icon_middle;
      TaTextView iconMiddle = (TaTextView) rootView.findViewById(id);
      if (iconMiddle == null) {
        break missingId;
      }

      id = R.id.icon_middle_layout;
      LinearLayout iconMiddleLayout = (LinearLayout) rootView.findViewById(id);
      if (iconMiddleLayout == null) {
        break missingId;
      }

      id = R.id.label_layout;
      RelativeLayout labelLayout = (RelativeLayout) rootView.findViewById(id);
      if (labelLayout == null) {
        break missingId;
      }

      id = R.id.new_flag_view;
      TaImageView newFlagView = (TaImageView) rootView.findViewById(id);
      if (newFlagView == null) {
        break missingId;
      }

      id = R.id.sub_subtitle;
      TaTextView subSubtitle = (TaTextView) rootView.findViewById(id);
      if (subSubtitle == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TaTextView subtitle = (TaTextView) rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      // title uses the com.gani.lib resource id instead of the app's own. The layout's title view
      // must carry that id for the lookup to succeed.
      id = com.gani.lib.R.id.title;
      TaTextView title = (TaTextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only now, so a root that is not a RelativeLayout fails here after all
      // eleven lookups.
      return new TemplateNewsListitemBinding((RelativeLayout) rootView, attachmentIcon, chipLayout,
          iconBottom, iconLayout, iconMiddle, iconMiddleLayout, labelLayout, newFlagView,
          subSubtitle, subtitle, title);
    }
    // getResourceName turns the recorded id into its package:type/entry name and throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
