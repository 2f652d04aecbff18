/*
 * Binds the basic_icon_image layout, whose RelativeLayout root holds an image, a badge, a label
 * group with title, subtitle and sub-subtitle, and an underline view. inflate hands the new root
 * to bind. bind alone resolves the seven views and feeds them to the private constructor, so every
 * public field is non-null once an instance exists.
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

import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.view.TaImageView;
import com.jaltetix.jaltetix.app.view.TaTextView;

public final class BasicIconImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TaTextView badge;

  @NonNull
  public final TaImageView image;

  @NonNull
  public final LinearLayout labelLayout;

  @NonNull
  public final TaTextView subSubtitle;

  @NonNull
  public final TaTextView subtitle;

  @NonNull
  public final TaTextView title;

  /**
   * Typed as plain View, so any view class carrying the underline id satisfies the lookup.
   */
  @NonNull
  public final View underline;

  private BasicIconImageBinding(@NonNull RelativeLayout rootView, @NonNull TaTextView badge,
      @NonNull TaImageView image, @NonNull LinearLayout labelLayout,
      @NonNull TaTextView subSubtitle, @NonNull TaTextView subtitle, @NonNull TaTextView title,
      @NonNull View underline) {
    this.rootView = rootView;
    this.badge = badge;
    this.image = image;
    this.labelLayout = labelLayout;
    this.subSubtitle = subSubtitle;
    this.subtitle = subtitle;
    this.title = title;
    this.underline = underline;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BasicIconImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is told never to attach, so root is the layout's RelativeLayout rather than
   * parent. Adding it happens below only when attachToParent is true, and parent must then be
   * non-null.
   */
  @NonNull
  public static BasicIconImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.basic_icon_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails fast: the search stops at the first view missing in the order badge, image,
   * label_layout, sub_subtitle, subtitle, title, underline, and that view is the one reported.
   */
  @NonNull
  public static BasicIconImageBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.badge;
      TaTextView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.image;
      TaImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.label_layout;
      LinearLayout labelLayout = ViewBindings.findChildViewById(rootView, id);
      if (labelLayout == null) {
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

      id = R.id.underline;
      View underline = ViewBindings.findChildViewById(rootView, id);
      if (underline == null) {
        break missingId;
      }

      // The cast needs a RelativeLayout root. A tree whose root is another type passes every
      // lookup and then throws ClassCastException here.
      return new BasicIconImageBinding((RelativeLayout) rootView, badge, image, labelLayout,
          subSubtitle, subtitle, title, underline);
    }
    // If image were absent, id would still equal R.id.image at the break, and the message would
    // end with id/image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
