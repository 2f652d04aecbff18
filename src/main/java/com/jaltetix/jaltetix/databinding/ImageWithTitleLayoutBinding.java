/*
 * Gives typed access to the image_with_title_layout resource: a RelativeLayout root, a
 * TaImageView, an inner RelativeLayout and three TaTextView fields. Either inflate overload hands
 * the inflated root to bind. bind resolves the five children in the order image, info_layout,
 * sub_subtitle, subtitle, title. It throws naming the first ID that is absent, and otherwise
 * builds the binding.
 */
package com.jaltetix.jaltetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.view.TaImageView;
import com.jaltetix.jaltetix.app.view.TaTextView;

public final class ImageWithTitleLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TaImageView image;

  /**
   * This child has the same class as the root but is a separate view, found by R.id.info_layout.
   */
  @NonNull
  public final RelativeLayout infoLayout;

  @NonNull
  public final TaTextView subSubtitle;

  @NonNull
  public final TaTextView subtitle;

  @NonNull
  public final TaTextView title;

  private ImageWithTitleLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TaImageView image,
      @NonNull RelativeLayout infoLayout, @NonNull TaTextView subSubtitle,
      @NonNull TaTextView subtitle, @NonNull TaTextView title) {
    this.rootView = rootView;
    this.image = image;
    this.infoLayout = infoLayout;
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
  public static ImageWithTitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageWithTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the root gets matching layout parameters; addView attaches it
    // afterwards, so a true attachToParent with a null parent throws.
    View root = inflater.inflate(R.layout.image_with_title_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageWithTitleLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // The label lets any failed lookup skip the constructor while id keeps the ID that failed. If
    // only title is missing, the first four lookups succeed and the exception names title.
    missingId: {
      id = R.id.image;
      TaImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.info_layout;
      RelativeLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.sub_subtitle;
      TaTextView subSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (subSubtitle == null) {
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

      // The cast requires the inflated root element to be a RelativeLayout, or a
      // ClassCastException is thrown.
      return new ImageWithTitleLayoutBinding((RelativeLayout) rootView, image, infoLayout,
          subSubtitle, subtitle, title);
    }
    // Turns the failing integer ID into its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
