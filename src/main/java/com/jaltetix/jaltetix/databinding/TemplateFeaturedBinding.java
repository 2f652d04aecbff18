/*
 * Binds the template_featured layout. inflate creates the view tree from that layout and passes
 * its root to bind, which finds six child views by ID, among them a featured image and a chip
 * group. It wraps them together with the RelativeLayout root in one object, and a missing view
 * stops binding with an exception naming its ID.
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

public final class TemplateFeaturedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ChipGroup chipLayout;

  @NonNull
  public final TaImageView featuredImage;

  @NonNull
  public final TaImageView newFlagView;

  @NonNull
  public final TaTextView subSubtitle;

  @NonNull
  public final TaTextView subtitle;

  @NonNull
  public final TaTextView title;

  private TemplateFeaturedBinding(@NonNull RelativeLayout rootView, @NonNull ChipGroup chipLayout,
      @NonNull TaImageView featuredImage, @NonNull TaImageView newFlagView,
      @NonNull TaTextView subSubtitle, @NonNull TaTextView subtitle, @NonNull TaTextView title) {
    this.rootView = rootView;
    this.chipLayout = chipLayout;
    this.featuredImage = featuredImage;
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
  public static TemplateFeaturedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true the caller must supply a non-null parent. Inflating with attachToRoot
   * false returns the layout's own root, which bind needs, while still taking layout params from
   * parent.
   */
  @NonNull
  public static TemplateFeaturedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.template_featured, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateFeaturedBinding bind(@NonNull View rootView) {
    int id;
    // On any null lookup the block is left early with id naming the view that failed, and control
    // reaches the throw below.
    missingId: {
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

      // The title ID is taken from com.gani.lib.R, not this app's R class.
      id = com.gani.lib.R.id.title;
      TaTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the cast throws ClassCastException if the
      // layout's root is not a RelativeLayout.
      return new TemplateFeaturedBinding((RelativeLayout) rootView, chipLayout, featuredImage,
          newFlagView, subSubtitle, subtitle, title);
    }
    // Converts the failing numeric ID to its resource name so the exception message says which
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
