/*
 * Binds the country_layout tree, a RelativeLayout holding two TaTextView children, to final
 * fields. inflate creates the tree and calls bind. bind fetches arrow_text_view and then
 * country_placeholder_text_view, throwing a NullPointerException that names the first id it cannot
 * find, so a returned instance has both fields set.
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
import com.jaltetix.jaltetix.app.view.TaTextView;

public final class CountryLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TaTextView arrowTextView;

  @NonNull
  public final TaTextView countryPlaceholderTextView;

  private CountryLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TaTextView arrowTextView, @NonNull TaTextView countryPlaceholderTextView) {
    this.rootView = rootView;
    this.arrowTextView = arrowTextView;
    this.countryPlaceholderTextView = countryPlaceholderTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountryLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CountryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding afterwards keeps the RelativeLayout root as what bind
    // receives.
    View root = inflater.inflate(R.layout.country_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountryLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // If arrow_text_view is missing, country_placeholder_text_view is never looked up, and only
    // arrow_text_view is reported.
    missingId: {
      id = R.id.arrow_text_view;
      TaTextView arrowTextView = ViewBindings.findChildViewById(rootView, id);
      if (arrowTextView == null) {
        break missingId;
      }

      id = R.id.country_placeholder_text_view;
      TaTextView countryPlaceholderTextView = ViewBindings.findChildViewById(rootView, id);
      if (countryPlaceholderTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException when bind is handed a root that is not a
      // RelativeLayout.
      return new CountryLayoutBinding((RelativeLayout) rootView, arrowTextView,
          countryPlaceholderTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
