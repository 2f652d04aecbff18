/*
 * Gives typed access to the views of the common_fragment layout, whose top view is a
 * ConstraintLayout. The layout contains an app bar with a collapsing toolbar, title and button
 * areas, an alert area, a drawer with a slider, a refresh wrapper and content containers. The
 * inflate methods create the tree from the layout resource and pass it to bind. bind resolves
 * every child by id in one fixed sequence, throws on the first one missing, and otherwise builds a
 * binding whose public fields stay set to those views. getRoot returns the same ConstraintLayout
 * that is also exposed as rootLayout.
 */
package com.jaltetix.jaltetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView;
import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.view.TaImageView;
import com.jaltetix.jaltetix.app.view.TaNestedScrollView;
import com.jaltetix.jaltetix.app.view.TaTextView;

/**
 * It has 28 public fields. bind looks up 27 of them by id, and rootLayout is taken from the root
 * itself.
 */
public final class CommonFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout actionbarLayout;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final TaImageView clubLogo;

  @NonNull
  public final TaImageView expandedImage;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final SwipeRefreshLayout layoutRefresh;

  @NonNull
  public final LinearLayout leftButtonLayout;

  @NonNull
  public final TaTextView leftButtonTextView;

  @NonNull
  public final LinearLayout logoBackground;

  @NonNull
  public final LinearLayout primaryContentLayout;

  @NonNull
  public final LinearLayout rightButtonsLayout;

  /**
   * Despite its name, this is a DrawerLayout found under the id root inside the tree, not the
   * binding's top view. getRoot returns the ConstraintLayout, so code that wants the top view must
   * not use this field.
   */
  @NonNull
  public final DrawerLayout root;

  @NonNull
  public final CoordinatorLayout rootCoordinatorLayout;

  /**
   * Holds the same object as rootView rather than a separately found child, so changes made
   * through either field affect one view.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final LinearLayout secondaryContentLayout;

  @NonNull
  public final MaterialDrawerSliderView slider;

  @NonNull
  public final LinearLayout submitButtonLayout;

  @NonNull
  public final TaTextView subtitle;

  @NonNull
  public final LinearLayout taAlertLayout;

  @NonNull
  public final TaTextView taAlertMessage;

  @NonNull
  public final TaTextView taAlertTitle;

  @NonNull
  public final LinearLayout jaltetixContainer;

  @NonNull
  public final TaNestedScrollView jaltetixScrollView;

  @NonNull
  public final TaTextView title;

  @NonNull
  public final TaImageView titleImageView;

  @NonNull
  public final TaTextView titleTextView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  /**
   * Many parameters share a type: several LinearLayouts, TaTextViews and TaImageViews. Because of
   * this, passing arguments out of order in bind still compiles but wires fields to the wrong
   * views. The order here must match the call at the end of bind.
   */
  private CommonFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout actionbarLayout, @NonNull AppBarLayout appbar,
      @NonNull TaImageView clubLogo, @NonNull TaImageView expandedImage,
      @NonNull LinearLayout header, @NonNull SwipeRefreshLayout layoutRefresh,
      @NonNull LinearLayout leftButtonLayout, @NonNull TaTextView leftButtonTextView,
      @NonNull LinearLayout logoBackground, @NonNull LinearLayout primaryContentLayout,
      @NonNull LinearLayout rightButtonsLayout, @NonNull DrawerLayout root,
      @NonNull CoordinatorLayout rootCoordinatorLayout, @NonNull ConstraintLayout rootLayout,
      @NonNull LinearLayout secondaryContentLayout, @NonNull MaterialDrawerSliderView slider,
      @NonNull LinearLayout submitButtonLayout, @NonNull TaTextView subtitle,
      @NonNull LinearLayout taAlertLayout, @NonNull TaTextView taAlertMessage,
      @NonNull TaTextView taAlertTitle, @NonNull LinearLayout jaltetixContainer,
      @NonNull TaNestedScrollView jaltetixScrollView, @NonNull TaTextView title,
      @NonNull TaImageView titleImageView, @NonNull TaTextView titleTextView, @NonNull Toolbar toolbar,
      @NonNull CollapsingToolbarLayout toolbarLayout) {
    this.rootView = rootView;
    this.actionbarLayout = actionbarLayout;
    this.appbar = appbar;
    this.clubLogo = clubLogo;
    this.expandedImage = expandedImage;
    this.header = header;
    this.layoutRefresh = layoutRefresh;
    this.leftButtonLayout = leftButtonLayout;
    this.leftButtonTextView = leftButtonTextView;
    this.logoBackground = logoBackground;
    this.primaryContentLayout = primaryContentLayout;
    this.rightButtonsLayout = rightButtonsLayout;
    this.root = root;
    this.rootCoordinatorLayout = rootCoordinatorLayout;
    this.rootLayout = rootLayout;
    this.secondaryContentLayout = secondaryContentLayout;
    this.slider = slider;
    this.submitButtonLayout = submitButtonLayout;
    this.subtitle = subtitle;
    this.taAlertLayout = taAlertLayout;
    this.taAlertMessage = taAlertMessage;
    this.taAlertTitle = taAlertTitle;
    this.jaltetixContainer = jaltetixContainer;
    this.jaltetixScrollView = jaltetixScrollView;
    this.title = title;
    this.titleImageView = titleImageView;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attaching, so the root's layout params come from the
    // inflater's defaults and not from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflater returns the layout's own top view, which bind
    // needs to cast. A non-null parent only lends layout params for that view.
    View root = inflater.inflate(R.layout.common_fragment, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, because addView is called on it directly.
      // The view is attached before bind runs, so if bind throws afterwards the view stays in
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * bind reads from rootView and never inflates, so it works on any tree that has the expected
   * ids. It must be given the layout's top ConstraintLayout, because that view is cast and reused
   * as rootLayout.
   */
  @NonNull
  public static CommonFragmentBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds that child's resource id.
    int id;
    // The lookups run in the order of the fields, from actionbar_layout to toolbar_layout. When
    // several views are missing, only the first one in this sequence is reported, and nothing
    // after it is looked up.
    missingId: {
      id = R.id.actionbar_layout;
      // findChildViewById returns its generic type unchecked. A view carrying this id but of
      // another class therefore fails with ClassCastException on the assignment, not with the
      // missing-view message below.
      RelativeLayout actionbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionbarLayout == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.club_logo;
      TaImageView clubLogo = ViewBindings.findChildViewById(rootView, id);
      if (clubLogo == null) {
        break missingId;
      }

      // This id's resource name is camelCase, unlike the others, so the layout must use exactly
      // expandedImage or this step reports it as missing.
      id = R.id.expandedImage;
      TaImageView expandedImage = ViewBindings.findChildViewById(rootView, id);
      if (expandedImage == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.layout_refresh;
      SwipeRefreshLayout layoutRefresh = ViewBindings.findChildViewById(rootView, id);
      if (layoutRefresh == null) {
        break missingId;
      }

      id = R.id.left_button_layout;
      LinearLayout leftButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftButtonLayout == null) {
        break missingId;
      }

      id = R.id.left_button_text_view;
      TaTextView leftButtonTextView = ViewBindings.findChildViewById(rootView, id);
      if (leftButtonTextView == null) {
        break missingId;
      }

      id = R.id.logo_background;
      LinearLayout logoBackground = ViewBindings.findChildViewById(rootView, id);
      if (logoBackground == null) {
        break missingId;
      }

      id = R.id.primary_content_layout;
      LinearLayout primaryContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (primaryContentLayout == null) {
        break missingId;
      }

      id = R.id.right_buttons_layout;
      LinearLayout rightButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightButtonsLayout == null) {
        break missingId;
      }

      id = R.id.root;
      // This lookup is separate from the top view: the DrawerLayout has to exist somewhere in the
      // tree under the id root for the binding to build.
      DrawerLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.root_coordinator_layout;
      CoordinatorLayout rootCoordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootCoordinatorLayout == null) {
        break missingId;
      }

      // No lookup and no change to id happen here, so this step can never reach the missing-view
      // path. A root that is not a ConstraintLayout throws ClassCastException at this cast, before
      // the 14 lookups that follow are tried, even if one of them would also fail.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.secondary_content_layout;
      LinearLayout secondaryContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondaryContentLayout == null) {
        break missingId;
      }

      id = R.id.slider;
      // The slider's type comes from an external drawer library, so the layout must declare that
      // exact class under the id slider for this assignment to succeed.
      MaterialDrawerSliderView slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }

      id = R.id.submit_button_layout;
      LinearLayout submitButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (submitButtonLayout == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TaTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.ta_alert_layout;
      LinearLayout taAlertLayout = ViewBindings.findChildViewById(rootView, id);
      if (taAlertLayout == null) {
        break missingId;
      }

      id = R.id.ta_alert_message;
      TaTextView taAlertMessage = ViewBindings.findChildViewById(rootView, id);
      if (taAlertMessage == null) {
        break missingId;
      }

      id = R.id.ta_alert_title;
      TaTextView taAlertTitle = ViewBindings.findChildViewById(rootView, id);
      if (taAlertTitle == null) {
        break missingId;
      }

      id = R.id.jaltetix_container;
      LinearLayout jaltetixContainer = ViewBindings.findChildViewById(rootView, id);
      if (jaltetixContainer == null) {
        break missingId;
      }

      id = R.id.jaltetix_scroll_view;
      // The scroll view is matched by id and its class must be TaNestedScrollView. A plain nested
      // scroll view with this id would fail on the assignment rather than be reported missing.
      TaNestedScrollView jaltetixScrollView = ViewBindings.findChildViewById(rootView, id);
      if (jaltetixScrollView == null) {
        break missingId;
      }

      id = R.id.title;
      TaTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_image_view;
      TaImageView titleImageView = ViewBindings.findChildViewById(rootView, id);
      if (titleImageView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TaTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order exactly, with rootView passed both
      // as the root and as rootLayout. Reordering either side without the other silently swaps
      // views of the same type.
      return new CommonFragmentBinding((ConstraintLayout) rootView, actionbarLayout, appbar,
          clubLogo, expandedImage, header, layoutRefresh, leftButtonLayout, leftButtonTextView,
          logoBackground, primaryContentLayout, rightButtonsLayout, root, rootCoordinatorLayout,
          rootLayout, secondaryContentLayout, slider, submitButtonLayout, subtitle, taAlertLayout,
          taAlertMessage, taAlertTitle, jaltetixContainer, jaltetixScrollView, title, titleImageView,
          titleTextView, toolbar, toolbarLayout);
    }
    // id still holds the last value assigned before the break, so the name always belongs to the
    // failing lookup. For example, a missing toolbar gives the app package followed by
    // :id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that want to handle a missing view must catch NullPointerException, not a resources
    // or inflation exception. The message carries the full resource name for diagnosis.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
