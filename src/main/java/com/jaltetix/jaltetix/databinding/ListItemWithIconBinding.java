/*
 * Gives typed access to the list_item_with_icon layout: an AppCompatImageView icon plus subtitle
 * and title text views under a ConstraintLayout root. Inflation goes through inflate, which adds
 * the root to a parent only on request and then hands it to bind. bind can also wrap a view
 * inflated elsewhere. It checks icon, subtitle and title in that order and reports only the first
 * one absent.
 */
package com.jaltetix.jaltetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.view.TaTextView;

public final class ListItemWithIconBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final TaTextView subtitle;

  @NonNull
  public final TaTextView title;

  private ListItemWithIconBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView icon, @NonNull TaTextView subtitle, @NonNull TaTextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemWithIconBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, leaving layout params and attachment to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemWithIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while keeping attachToRoot false gives the root layout params and makes
    // the inflater return the root itself. The parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_with_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemWithIconBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.icon;
      // The lookup excludes the root view itself, so an icon id placed on the root would count as
      // missing. A match that is not an AppCompatImageView fails with ClassCastException here.
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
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

      // The root must be a ConstraintLayout for this cast to succeed.
      return new ListItemWithIconBinding((ConstraintLayout) rootView, icon, subtitle, title);
    }
    // Example: if subtitle is absent, the method stops there without looking up title, and the
    // message names subtitle's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
