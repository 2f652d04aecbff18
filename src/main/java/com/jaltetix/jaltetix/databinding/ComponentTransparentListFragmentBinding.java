/*
 * Binds the component_transparent_list_fragment layout, whose root is itself a SwipeRefreshLayout,
 * to typed fields for a RecyclerView and the LinearLayouts around it. inflate builds the tree and
 * hands it to bind. bind checks four children by id, then either returns a fully set instance or
 * throws a NullPointerException naming the first id it could not find.
 */
package com.jaltetix.jaltetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltetix.jaltetix.R;

public final class ComponentTransparentListFragmentBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * Holds the same object as rootView, because bind takes both from the one cast root.
   */
  @NonNull
  public final SwipeRefreshLayout layoutRefresh;

  @NonNull
  public final LinearLayout listBottomDetail;

  @NonNull
  public final RecyclerView listCommon;

  @NonNull
  public final LinearLayout listTopDetail;

  @NonNull
  public final LinearLayout recyclerViewLayout;

  private ComponentTransparentListFragmentBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull SwipeRefreshLayout layoutRefresh, @NonNull LinearLayout listBottomDetail,
      @NonNull RecyclerView listCommon, @NonNull LinearLayout listTopDetail,
      @NonNull LinearLayout recyclerViewLayout) {
    this.rootView = rootView;
    this.layoutRefresh = layoutRefresh;
    this.listBottomDetail = listBottomDetail;
    this.listCommon = listCommon;
    this.listTopDetail = listTopDetail;
    this.recyclerViewLayout = recyclerViewLayout;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentTransparentListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentTransparentListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind receives the SwipeRefreshLayout root and not parent;
    // addView then attaches it when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.component_transparent_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentTransparentListFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Checks run in the order below and stop at the first null. Example: with list_bottom_detail
    // present and list_common absent, id is R.id.list_common when the block is left.
    missingId: {
      // The refresh layout is the root, so it is cast instead of looked up by id; a root of
      // another type throws ClassCastException before any child is checked.
      SwipeRefreshLayout layoutRefresh = (SwipeRefreshLayout) rootView;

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

      return new ComponentTransparentListFragmentBinding((SwipeRefreshLayout) rootView,
          layoutRefresh, listBottomDetail, listCommon, listTopDetail, recyclerViewLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
