/*
 * Wraps the view tree of the component_list_fragment layout and exposes each required child view
 * as a final field. The tree's root is a CoordinatorLayout, and its children include a
 * DrawerLayout, a collapsing toolbar, a SwipeRefreshLayout and a RecyclerView. Callers either let
 * inflate build the tree or pass an existing tree to bind, and both paths end in bind. bind looks
 * up every child by id in a fixed order and constructs the instance only when all are found. A
 * missing child stops the lookup at once and is reported by resource name in a
 * NullPointerException, so an instance never holds a null field.
 */
package com.jaltetix.jaltetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView;
import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.view.TaImageView;
import com.jaltetix.jaltetix.app.view.TaTextView;

/**
 * Every field is assigned once in the private constructor, so the set of views is fixed for the
 * life of the binding; instances come only from inflate or bind.
 */
public final class ComponentListFragmentBinding implements ViewBinding {
  /**
   * This is the same object as rootCoordinatorLayout, since bind passes the one cast root for
   * both; it is private and reached through getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RelativeLayout actionbarLayout;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ImageView expandedImage;

  @NonNull
  public final SwipeRefreshLayout layoutRefresh;

  @NonNull
  public final LinearLayout leftButtonLayout;

  @NonNull
  public final TaTextView leftButtonTextView;

  @NonNull
  public final LinearLayout listBottomDetail;

  @NonNull
  public final RecyclerView listCommon;

  @NonNull
  public final LinearLayout listTopDetail;

  @NonNull
  public final LinearLayout recyclerViewLayout;

  @NonNull
  public final LinearLayout rightButtonsLayout;

  /**
   * Found by the id root among the descendants, so it is a separate DrawerLayout object from
   * rootView, which getRoot returns.
   */
  @NonNull
  public final DrawerLayout root;

  @NonNull
  public final CoordinatorLayout rootCoordinatorLayout;

  @NonNull
  public final MaterialDrawerSliderView slider;

  @NonNull
  public final TaImageView titleImageView;

  @NonNull
  public final TaTextView titleTextView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  /**
   * Private so that an instance is only built by bind, after every argument has passed its null
   * check.
   */
  private ComponentListFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RelativeLayout actionbarLayout, @NonNull AppBarLayout appbar,
      @NonNull ImageView expandedImage, @NonNull SwipeRefreshLayout layoutRefresh,
      @NonNull LinearLayout leftButtonLayout, @NonNull TaTextView leftButtonTextView,
      @NonNull LinearLayout listBottomDetail, @NonNull RecyclerView listCommon,
      @NonNull LinearLayout listTopDetail, @NonNull LinearLayout recyclerViewLayout,
      @NonNull LinearLayout rightButtonsLayout, @NonNull DrawerLayout root,
      @NonNull CoordinatorLayout rootCoordinatorLayout, @NonNull MaterialDrawerSliderView slider,
      @NonNull TaImageView titleImageView, @NonNull TaTextView titleTextView,
      @NonNull Toolbar toolbar, @NonNull CollapsingToolbarLayout toolbarLayout) {
    this.rootView = rootView;
    this.actionbarLayout = actionbarLayout;
    this.appbar = appbar;
    this.expandedImage = expandedImage;
    this.layoutRefresh = layoutRefresh;
    this.leftButtonLayout = leftButtonLayout;
    this.leftButtonTextView = leftButtonTextView;
    this.listBottomDetail = listBottomDetail;
    this.listCommon = listCommon;
    this.listTopDetail = listTopDetail;
    this.recyclerViewLayout = recyclerViewLayout;
    this.rightButtonsLayout = rightButtonsLayout;
    this.root = root;
    this.rootCoordinatorLayout = rootCoordinatorLayout;
    this.slider = slider;
    this.titleImageView = titleImageView;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root gets no layout params from a container and
    // is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the parent only supplies layout params; with true, inflate would return the
    // parent instead of the layout root, and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.component_list_fragment, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentListFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step sets id before its lookup, so when a break leaves the block, id still names the
    // view that was not found, and later views are never searched. Example: if actionbar_layout
    // resolves but appbar does not, id is R.id.appbar at the break, and the message reads "Missing
    // required view with ID: <package>:id/appbar".
    missingId: {
      id = R.id.actionbar_layout;
      RelativeLayout actionbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionbarLayout == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.expandedImage;
      ImageView expandedImage = ViewBindings.findChildViewById(rootView, id);
      if (expandedImage == null) {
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

      id = R.id.list_bottom_detail;
      LinearLayout listBottomDetail = ViewBindings.findChildViewById(rootView, id);
      if (listBottomDetail == null) {
        break missingId;
      }

      id = R.id.list_common;
      RecyclerView listCommon = ViewBindings.findChildViewById(rootView, id);
      if (listCommon == null) {
        break missingId;
      }

      id = R.id.list_top_detail;
      LinearLayout listTopDetail = ViewBindings.findChildViewById(rootView, id);
      if (listTopDetail == null) {
        break missingId;
      }

      id = R.id.recycler_view_layout;
      LinearLayout recyclerViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewLayout == null) {
        break missingId;
      }

      id = R.id.right_buttons_layout;
      LinearLayout rightButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightButtonsLayout == null) {
        break missingId;
      }

      id = R.id.root;
      DrawerLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      // The coordinator is the root itself, so it is taken by a cast rather than a child search
      // and can never take the missing-id path; a root of another type throws ClassCastException
      // here instead.
      CoordinatorLayout rootCoordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.slider;
      MaterialDrawerSliderView slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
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

      // The same cast root is passed twice, as rootView and as rootCoordinatorLayout, so getRoot
      // and that field return one object.
      return new ComponentListFragmentBinding((CoordinatorLayout) rootView, actionbarLayout,
          appbar, expandedImage, layoutRefresh, leftButtonLayout, leftButtonTextView,
          listBottomDetail, listCommon, listTopDetail, recyclerViewLayout, rightButtonsLayout, root,
          rootCoordinatorLayout, slider, titleImageView, titleTextView, toolbar, toolbarLayout);
    }
    // This line is reached only through a break, so id always holds the failed id; getResourceName
    // turns it into the "package:type/name" text used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
