/*
 * Binds scrollable_hamburger_layout, whose root is a RelativeLayout, to four views: a top and a
 * bottom LinearLayout, a NestedScrollView, and a LinearLayout with the hamburger_meat id. Each
 * inflate call builds the tree and defers to bind. bind resolves every view by id beneath the
 * root, so nesting between the scroll view and its content does not change the lookup. The binding
 * is created only when all four are found.
 */
package com.jaltetix.jaltetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltetix.jaltetix.R;

public final class ScrollableHamburgerLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomBun;

  @NonNull
  public final LinearLayout hamburgerMeat;

  @NonNull
  public final NestedScrollView meatScrollView;

  @NonNull
  public final LinearLayout topBun;

  /**
   * Private constructor fed solely by bind, so all four public fields are non-null whenever a
   * binding exists.
   */
  private ScrollableHamburgerLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomBun, @NonNull LinearLayout hamburgerMeat,
      @NonNull NestedScrollView meatScrollView, @NonNull LinearLayout topBun) {
    this.rootView = rootView;
    this.bottomBun = bottomBun;
    this.hamburgerMeat = hamburgerMeat;
    this.meatScrollView = meatScrollView;
    this.topBun = topBun;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollableHamburgerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent, leaving placement of getRoot() to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScrollableHamburgerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater without attaching. If attachToParent is true with a null
    // parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.scrollable_hamburger_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollableHamburgerLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.bottom_bun;
      // Lookup order is bottom_bun, hamburger_meat, meat_scroll_view, top_bun, which fixes which
      // id appears in the error.
      LinearLayout bottomBun = ViewBindings.findChildViewById(rootView, id);
      if (bottomBun == null) {
        break missingId;
      }

      id = R.id.hamburger_meat;
      LinearLayout hamburgerMeat = ViewBindings.findChildViewById(rootView, id);
      if (hamburgerMeat == null) {
        break missingId;
      }

      id = R.id.meat_scroll_view;
      NestedScrollView meatScrollView = ViewBindings.findChildViewById(rootView, id);
      if (meatScrollView == null) {
        break missingId;
      }

      id = R.id.top_bun;
      LinearLayout topBun = ViewBindings.findChildViewById(rootView, id);
      if (topBun == null) {
        break missingId;
      }

      // If the view handed to bind has a root other than a RelativeLayout, this cast throws
      // ClassCastException.
      return new ScrollableHamburgerLayoutBinding((RelativeLayout) rootView, bottomBun,
          hamburgerMeat, meatScrollView, topBun);
    }
    // Example: if only top_bun is absent, the three earlier lookups pass and the exception message
    // names top_bun.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
