/*
 * Gives typed access to the gallery_scroller_layout resource: a RelativeLayout root, a
 * LinearLayout with the ID SliderDots and a GWrapHeightViewPager. inflate builds the tree and
 * passes it to bind. bind resolves SliderDots first and then the pager, and throws naming the
 * first ID that is missing.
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

import com.gani.lib.ui.view.pager.GWrapHeightViewPager;
import com.jaltetix.jaltetix.R;

public final class GalleryScrollerLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The field keeps the ID's capitalized name SliderDots exactly as written, unlike
   * wrapHeightViewPager, which is camel-cased from wrap_height_view_pager.
   */
  @NonNull
  public final LinearLayout SliderDots;

  @NonNull
  public final GWrapHeightViewPager wrapHeightViewPager;

  private GalleryScrollerLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout SliderDots, @NonNull GWrapHeightViewPager wrapHeightViewPager) {
    this.rootView = rootView;
    this.SliderDots = SliderDots;
    this.wrapHeightViewPager = wrapHeightViewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleryScrollerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleryScrollerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses the parent only for layout parameters; addView attaches afterwards, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.gallery_scroller_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleryScrollerLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // A missing SliderDots stops the search before the pager is looked up, so id holds
    // R.id.SliderDots when the exception is built.
    missingId: {
      id = R.id.SliderDots;
      LinearLayout SliderDots = ViewBindings.findChildViewById(rootView, id);
      if (SliderDots == null) {
        break missingId;
      }

      id = R.id.wrap_height_view_pager;
      GWrapHeightViewPager wrapHeightViewPager = ViewBindings.findChildViewById(rootView, id);
      if (wrapHeightViewPager == null) {
        break missingId;
      }

      // The cast requires the root element of the layout to be a RelativeLayout.
      return new GalleryScrollerLayoutBinding((RelativeLayout) rootView, SliderDots,
          wrapHeightViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
