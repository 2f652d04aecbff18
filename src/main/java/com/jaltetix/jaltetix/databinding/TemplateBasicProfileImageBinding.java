/*
 * Binds the basic profile item layout: a RelativeLayout root holding a badge, a ChipGroup, an icon
 * label, a number label, three text lines (title, subtitle, subsubtitle) and a TaImageView user
 * icon. Callers either inflate template_basic_profile_image through inflate, which ends in bind,
 * or pass an existing root to bind. bind resolves all eight children once, in a fixed order, and
 * throws naming the first absent one, so the constructor only receives non-null views. The fields
 * are final, so a binding stays tied to one view tree.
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

public final class TemplateBasicProfileImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TaTextView badgeView;

  @NonNull
  public final ChipGroup chipLayout;

  @NonNull
  public final TaTextView iconView;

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

  private TemplateBasicProfileImageBinding(@NonNull RelativeLayout rootView,
      @NonNull TaTextView badgeView, @NonNull ChipGroup chipLayout, @NonNull TaTextView iconView,
      @NonNull TaTextView numberTextView, @NonNull TaTextView subsubtitle,
      @NonNull TaTextView subtitle, @NonNull TaTextView title, @NonNull TaImageView userIcon) {
    this.rootView = rootView;
    this.badgeView = badgeView;
    this.chipLayout = chipLayout;
    this.iconView = iconView;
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
  public static TemplateBasicProfileImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for no parent and no attaching. The root's layout_ attributes from XML then get no
    // LayoutParams until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateBasicProfileImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so its LayoutParams type is built for the root even when the root is
    // not attached.
    View root = inflater.inflate(R.layout.template_basic_profile_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateBasicProfileImageBinding bind(@NonNull View rootView) {
    // Throws with the resource name of the first required view that is missing.
    int id;
    missingId: {
      // id is updated before each lookup, and the code after the labeled block reads id to name
      // exactly the view that failed. Example: with chip_layout and user_icon both absent, the
      // block exits at chip_layout and only that one is reported.
      id = R.id.badge_view;
      TaTextView badgeView = rootView.findViewById(id);
      if (badgeView == null) {
        break missingId;
      }

      id = R.id.chip_layout;
      ChipGroup chipLayout = rootView.findViewById(id);
      if (chipLayout == null) {
        break missingId;
      }

      // Unlike most lookups here, this ID comes from another package's R class; the view is found
      // only if the layout gives it that same ID value.
      id = com.facebook.ads.R.id.icon_view;
      TaTextView iconView = rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.number_text_view;
      TaTextView numberTextView = rootView.findViewById(id);
      if (numberTextView == null) {
        break missingId;
      }

      id = R.id.subsubtitle;
      TaTextView subsubtitle = rootView.findViewById(id);
      if (subsubtitle == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TaTextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = com.gani.lib.R.id.title;
      TaTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.user_icon;
      TaImageView userIcon = rootView.findViewById(id);
      if (userIcon == null) {
        break missingId;
      }

      // Reached only after all eight checks pass. The cast requires the root to be a
      // RelativeLayout and throws ClassCastException otherwise.
      return new TemplateBasicProfileImageBinding((RelativeLayout) rootView, badgeView, chipLayout,
          iconView, numberTextView, subsubtitle, subtitle, title, userIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
