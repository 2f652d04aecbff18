/*
 * Binds the native_ad_compact layout: a RelativeLayout root that holds a call-to-action button, an
 * icon image, sponsored and title labels, and an ad-choices container. inflate builds the tree and
 * delegates to bind. bind finds the five children in a fixed order and either returns them in one
 * holder or throws for the first one that is absent.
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

public final class NativeAdCompactBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final GButton buttonCta;

  @NonNull
  public final GImageView imageIcon;

  @NonNull
  public final GTextView labelSponsored;

  @NonNull
  public final GTextView labelTitle;

  /**
   * A LinearLayout container rather than a text or image view. It is looked up last, so it is
   * reported missing only when the four earlier views were all found.
   */
  @NonNull
  public final LinearLayout layoutAdChoices;

  private NativeAdCompactBinding(@NonNull RelativeLayout rootView, @NonNull GButton buttonCta,
      @NonNull GImageView imageIcon, @NonNull GTextView labelSponsored,
      @NonNull GTextView labelTitle, @NonNull LinearLayout layoutAdChoices) {
    this.rootView = rootView;
    this.buttonCta = buttonCta;
    this.imageIcon = imageIcon;
    this.labelSponsored = labelSponsored;
    this.labelTitle = labelTitle;
    this.layoutAdChoices = layoutAdChoices;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdCompactBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout params and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAdCompactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; when attachToParent is true, parent must be non-null or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.native_ad_compact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdCompactBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // Lookup order is button_cta, image_icon, label_sponsored, label_title, layout_ad_choices. If
    // both image_icon and label_title are absent, id stops at R.id.image_icon and only that one is
    // reported.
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

      id = R.id.label_sponsored;
      GTextView labelSponsored = ViewBindings.findChildViewById(rootView, id);
      if (labelSponsored == null) {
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

      // Only reached when all five lookups succeeded; the cast throws ClassCastException if the
      // layout root is not a RelativeLayout.
      return new NativeAdCompactBinding((RelativeLayout) rootView, buttonCta, imageIcon,
          labelSponsored, labelTitle, layoutAdChoices);
    }
    // Converts the failing numeric ID into its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
