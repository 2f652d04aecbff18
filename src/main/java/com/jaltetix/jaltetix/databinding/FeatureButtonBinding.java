/*
 * Gives typed access to the feature_button layout: a CardView root that holds a chip group, image
 * views, a RelativeLayout and several text views. inflate builds the tree from
 * R.layout.feature_button and passes the root to bind. bind resolves all eight children by ID in a
 * fixed order. The first lookup that returns null stops the search, and its ID is turned into a
 * resource name for the thrown exception. The private constructor runs only after every lookup
 * succeeds, so no field of a built binding is ever null.
 */
package com.jaltetix.jaltetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.view.TaImageView;
import com.jaltetix.jaltetix.app.view.TaTextView;

public final class FeatureButtonBinding implements ViewBinding {
  /**
   * Kept private; getRoot exposes it typed as CardView to satisfy ViewBinding.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final TaImageView icon;

  @NonNull
  public final RelativeLayout iconLayout;

  @NonNull
  public final TaTextView initialsView;

  @NonNull
  public final TaImageView newFlagView;

  @NonNull
  public final TaTextView secondaryIconView;

  @NonNull
  public final TaTextView subtitle;

  @NonNull
  public final TaTextView title;

  private FeatureButtonBinding(@NonNull CardView rootView, @NonNull ChipGroup chipGroup,
      @NonNull TaImageView icon, @NonNull RelativeLayout iconLayout,
      @NonNull TaTextView initialsView, @NonNull TaImageView newFlagView,
      @NonNull TaTextView secondaryIconView, @NonNull TaTextView subtitle,
      @NonNull TaTextView title) {
    this.rootView = rootView;
    this.chipGroup = chipGroup;
    this.icon = icon;
    this.iconLayout = iconLayout;
    this.initialsView = initialsView;
    this.newFlagView = newFlagView;
    this.secondaryIconView = secondaryIconView;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FeatureButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload has no parent, so the root gets no parent-derived layout parameters and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeatureButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters without the inflater attaching the root; addView
    // attaches it afterwards, so attachToParent true with a null parent throws at that call.
    View root = inflater.inflate(R.layout.feature_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeatureButtonBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // The labeled block lets each failed lookup jump past the constructor while id still holds the
    // ID that failed. For example, if chip_group is found but icon is absent, id is R.id.icon when
    // control reaches the throw, and the remaining six lookups never run.
    missingId: {
      id = R.id.chip_group;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.icon;
      TaImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.icon_layout;
      RelativeLayout iconLayout = ViewBindings.findChildViewById(rootView, id);
      if (iconLayout == null) {
        break missingId;
      }

      id = R.id.initials_view;
      TaTextView initialsView = ViewBindings.findChildViewById(rootView, id);
      if (initialsView == null) {
        break missingId;
      }

      id = R.id.new_flag_view;
      TaImageView newFlagView = ViewBindings.findChildViewById(rootView, id);
      if (newFlagView == null) {
        break missingId;
      }

      id = R.id.secondary_icon_view;
      TaTextView secondaryIconView = ViewBindings.findChildViewById(rootView, id);
      if (secondaryIconView == null) {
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

      // Reached only when all eight lookups succeed; the cast requires the inflated root to be a
      // CardView.
      return new FeatureButtonBinding((CardView) rootView, chipGroup, icon, iconLayout,
          initialsView, newFlagView, secondaryIconView, subtitle, title);
    }
    // getResourceName converts the failing integer ID into its resource name for a readable
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
