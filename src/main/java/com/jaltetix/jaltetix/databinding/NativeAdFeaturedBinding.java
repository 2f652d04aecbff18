/*
 * Binds the native_ad_featured layout, whose RelativeLayout root holds a call-to-action button,
 * three labels, an ad-choices container and a MediaView from the com.facebook.ads package. Both
 * inflate overloads end in bind. bind looks up the six children by ID in a fixed order and stores
 * them in a holder whose fields cannot be reassigned. The first lookup that returns null stops the
 * search and becomes a NullPointerException naming that ID.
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

import com.facebook.ads.MediaView;
import com.gani.lib.ui.view.GButton;
import com.gani.lib.ui.view.GTextView;
import com.jaltetix.jaltetix.R;

public final class NativeAdFeaturedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final GButton buttonCta;

  @NonNull
  public final GTextView labelSponsored;

  @NonNull
  public final GTextView labelSubtitle;

  @NonNull
  public final GTextView labelTitle;

  @NonNull
  public final LinearLayout layoutAdChoices;

  /**
   * Typed as the com.facebook.ads MediaView, so the view under media_view must be that class or a
   * subclass for the lookup to succeed.
   */
  @NonNull
  public final MediaView mediaView;

  private NativeAdFeaturedBinding(@NonNull RelativeLayout rootView, @NonNull GButton buttonCta,
      @NonNull GTextView labelSponsored, @NonNull GTextView labelSubtitle,
      @NonNull GTextView labelTitle, @NonNull LinearLayout layoutAdChoices,
      @NonNull MediaView mediaView) {
    this.rootView = rootView;
    this.buttonCta = buttonCta;
    this.labelSponsored = labelSponsored;
    this.labelSubtitle = labelSubtitle;
    this.labelTitle = labelTitle;
    this.layoutAdChoices = layoutAdChoices;
    this.mediaView = mediaView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdFeaturedBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAdFeaturedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps attachment out of the inflater; attaching is done by addView only when
    // requested, and a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.native_ad_featured, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdFeaturedBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // Each step writes id before looking it up, so on a break id identifies the failing view. For
    // example, if the three labels are present but layout_ad_choices is not, id is
    // R.id.layout_ad_choices.
    missingId: {
      id = R.id.button_cta;
      GButton buttonCta = ViewBindings.findChildViewById(rootView, id);
      if (buttonCta == null) {
        break missingId;
      }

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

      // media_view is checked last, so a layout lacking only the MediaView still fails here after
      // the five earlier lookups succeeded.
      id = R.id.media_view;
      MediaView mediaView = ViewBindings.findChildViewById(rootView, id);
      if (mediaView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws ClassCastException, even though
      // every child was found.
      return new NativeAdFeaturedBinding((RelativeLayout) rootView, buttonCta, labelSponsored,
          labelSubtitle, labelTitle, layoutAdChoices, mediaView);
    }
    // Reached only by a break; the resource name in the message is the full package-qualified
    // entry for id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
