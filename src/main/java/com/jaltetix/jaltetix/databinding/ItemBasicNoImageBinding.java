/*
 * Holds typed references to the nine child views of the item_basic_no_image layout. The inflate
 * overloads build the layout and pass its root to bind, which finds each child by id in field
 * order and builds the binding only once all nine are found. An absent child ends construction
 * with a NullPointerException naming the first missing id. The layout must have a RelativeLayout
 * root, or the final cast fails.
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

public final class ItemBasicNoImageBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it typed as RelativeLayout rather than View.
   */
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
   * Stores the views that bind has already checked for null; it adds no checks of its own.
   */
  private ItemBasicNoImageBinding(@NonNull RelativeLayout rootView, @NonNull TaTextView badgeView,
      @NonNull ChipGroup chipLayout, @NonNull LinearLayout labelLayout,
      @NonNull TaTextView labelTitle, @NonNull TaImageView newFlagView,
      @NonNull TaTextView subsubtitle, @NonNull TaTextView subtitle,
      @NonNull TaImageView thumbnailImage, @NonNull CheckBox toggleSelect) {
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

  @NonNull
  public static ItemBasicNoImageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets default layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBasicNoImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching is done separately so that bind receives
    // the item root, not the parent. A true attachToParent with a null parent fails on the next
    // line.
    View root = inflater.inflate(R.layout.item_basic_no_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Because lookups stop at the first null, later ids are never searched once one is missing. Only
   * descendants of rootView are searched, never rootView itself.
   */
  @NonNull
  public static ItemBasicNoImageBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Example: if badge_view is missing, the break happens here with id equal to
      // R.id.badge_view, and none of the other eight views is looked up.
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

      // Reached only when all nine lookups returned views; the cast throws ClassCastException if
      // the root is not a RelativeLayout.
      return new ItemBasicNoImageBinding((RelativeLayout) rootView, badgeView, chipLayout,
          labelLayout, labelTitle, newFlagView, subsubtitle, subtitle, thumbnailImage, toggleSelect);
    }
    // id is the last value assigned before the break, so this names exactly the view that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
