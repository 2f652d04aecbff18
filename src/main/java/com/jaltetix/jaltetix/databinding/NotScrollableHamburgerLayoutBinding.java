/*
 * Binds the not_scrollable_hamburger_layout: a RelativeLayout root holding three LinearLayout
 * sections, named top bun, meat and bottom bun. inflate creates the tree and calls bind. bind
 * finds the three sections by ID and returns them in one holder, or throws naming the first
 * missing ID.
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

public final class NotScrollableHamburgerLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomBun;

  @NonNull
  public final LinearLayout hamburgerMeat;

  @NonNull
  public final LinearLayout topBun;

  /**
   * The constructor is private, so instances come only from bind, which never passes null.
   */
  private NotScrollableHamburgerLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomBun, @NonNull LinearLayout hamburgerMeat,
      @NonNull LinearLayout topBun) {
    this.rootView = rootView;
    this.bottomBun = bottomBun;
    this.hamburgerMeat = hamburgerMeat;
    this.topBun = topBun;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotScrollableHamburgerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach; the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotScrollableHamburgerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater and done by addView only when asked; a true flag with
    // a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.not_scrollable_hamburger_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotScrollableHamburgerLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // Checks run bottom_bun, hamburger_meat, top_bun, so id follows the visual sections bottom
    // first. For example, if only top_bun is absent, id is R.id.top_bun at the break.
    missingId: {
      id = R.id.bottom_bun;
      LinearLayout bottomBun = ViewBindings.findChildViewById(rootView, id);
      if (bottomBun == null) {
        break missingId;
      }

      id = R.id.hamburger_meat;
      LinearLayout hamburgerMeat = ViewBindings.findChildViewById(rootView, id);
      if (hamburgerMeat == null) {
        break missingId;
      }

      id = R.id.top_bun;
      LinearLayout topBun = ViewBindings.findChildViewById(rootView, id);
      if (topBun == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a RelativeLayout.
      return new NotScrollableHamburgerLayoutBinding((RelativeLayout) rootView, bottomBun,
          hamburgerMeat, topBun);
    }
    // Turns the failing numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
