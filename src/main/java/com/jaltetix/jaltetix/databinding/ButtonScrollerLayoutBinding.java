/*
 * Binds the button_scroller_layout resource, a HorizontalScrollView whose single required view is
 * a LinearLayout with id button_layout. inflate hands the new tree to bind, which checks for that
 * view and wraps both. The container can then be reached without a findViewById call.
 */
package com.jaltetix.jaltetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltetix.jaltetix.R;

public final class ButtonScrollerLayoutBinding implements ViewBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  @NonNull
  public final LinearLayout buttonLayout;

  private ButtonScrollerLayoutBinding(@NonNull HorizontalScrollView rootView,
      @NonNull LinearLayout buttonLayout) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonScrollerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used for LayoutParams and, only when attachToParent is true, as the target of
   * addView. It must be non-null in that case.
   */
  @NonNull
  public static ButtonScrollerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.button_scroller_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonScrollerLayoutBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    // With one lookup, the only id this can report is button_layout.
    missingId: {
      id = R.id.button_layout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      // Fails with ClassCastException unless the root is a HorizontalScrollView.
      return new ButtonScrollerLayoutBinding((HorizontalScrollView) rootView, buttonLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
