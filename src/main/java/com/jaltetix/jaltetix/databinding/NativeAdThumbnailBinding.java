/*
 * Binds the native_ad_thumbnail layout: a RelativeLayout root with a call-to-action button, an
 * icon image, a label container, three text labels and an ad-choices container. inflate builds the
 * view tree and calls bind. bind resolves all seven children by ID in a fixed order and returns
 * one holder. If any lookup fails it stops and throws with the name of the first missing ID.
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
import androidx.viewbinding.ViewBindings;

import com.gani.lib.ui.view.GButton;
import com.gani.lib.ui.view.GImageView;
import com.gani.lib.ui.view.GTextView;
import com.jaltetix.jaltetix.R;

public final class NativeAdThumbnailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final GButton buttonCta;

  @NonNull
  public final GImageView imageIcon;

  /**
   * A LinearLayout container, separate from the three GTextView labels; bind checks it before the
   * labels.
   */
  @NonNull
  public final LinearLayout labelLayout;

  @NonNull
  public final GTextView labelSponsored;

  /**
   * Required like every other field, so a thumbnail layout without label_subtitle cannot be bound
   * at all.
   */
  @NonNull
  public final GTextView labelSubtitle;

  @NonNull
  public final GTextView labelTitle;

  @NonNull
  public final LinearLayout layoutAdChoices;

  private NativeAdThumbnailBinding(@NonNull RelativeLayout rootView, @NonNull GButton buttonCta,
      @NonNull GImageView imageIcon, @NonNull LinearLayout labelLayout,
      @NonNull GTextView labelSponsored, @NonNull GTextView labelSubtitle,
      @NonNull GTextView labelTitle, @NonNull LinearLayout layoutAdChoices) {
    this.rootView = rootView;
    this.buttonCta = buttonCta;
    this.imageIcon = imageIcon;
    this.labelLayout = labelLayout;
    this.labelSponsored = labelSponsored;
    this.labelSubtitle = labelSubtitle;
    this.labelTitle = labelTitle;
    this.layoutAdChoices = layoutAdChoices;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdThumbnailBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent, so no container layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAdThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, and addView below attaches only when attachToParent is
    // true; a true flag with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.native_ad_thumbnail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdThumbnailBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // Order of checks: button_cta, image_icon, label_layout, label_sponsored, label_subtitle,
    // label_title, layout_ad_choices. The labelled block lets any failed check jump straight to
    // the throw with id still set.
    missingId: {
      id = R.id.button_cta;
      GButton buttonCta = ViewBindings.findChildViewById(rootView, id);
      if (buttonCta == null) {
        break missingId;
      }

      id = R.id.image_icon;
      GImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.label_layout;
      LinearLayout labelLayout = ViewBindings.findChildViewById(rootView, id);
      if (labelLayout == null) {
        break missingId;
      }

      // If label_layout was found but label_sponsored is absent, the break leaves id as
      // R.id.label_sponsored, and the later labels are never looked up.
      id = R.id.label_sponsored;
      GTextView labelSponsored = ViewBindings.findChildViewById(rootView, id);
      if (labelSponsored == null) {
        break missingId;
      }

      id = R.id.label_subtitle;
      GTextView labelSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (labelSubtitle == null) {
        break missingId;
      }

      id = R.id.label_title;
      GTextView labelTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelTitle == null) {
        break missingId;
      }

      id = R.id.layout_ad_choices;
      LinearLayout layoutAdChoices = ViewBindings.findChildViewById(rootView, id);
      if (layoutAdChoices == null) {
        break missingId;
      }

      // All seven lookups succeeded; the cast still throws ClassCastException if the root is not a
      // RelativeLayout.
      return new NativeAdThumbnailBinding((RelativeLayout) rootView, buttonCta, imageIcon,
          labelLayout, labelSponsored, labelSubtitle, labelTitle, layoutAdChoices);
    }
    // getResourceName maps the failing numeric id to its name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
