/*
 * Binds the dynamic_group_layout tree: a LinearLayout root with an add button, the layouts and
 * icon view around it, and a container LinearLayout. inflate produces the tree and passes it to
 * bind. bind resolves the five children by id in field order and only then calls the private
 * constructor, so every public field is non-null. The first id not found is turned into its
 * resource name and thrown in a NullPointerException.
 */
package com.jaltetix.jaltetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.view.TaTextView;

public final class DynamicGroupLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TaTextView addButton;

  @NonNull
  public final LinearLayout addButtonLayout;

  @NonNull
  public final LinearLayout addIconBackground;

  @NonNull
  public final TaTextView addIconTextView;

  /**
   * Resolved by R.id.container, the same id DynamicGroupTemplateLayoutBinding uses for a
   * VerticalLayout; the lookups do not clash, because each searches only below its own root.
   */
  @NonNull
  public final LinearLayout container;

  private DynamicGroupLayoutBinding(@NonNull LinearLayout rootView, @NonNull TaTextView addButton,
      @NonNull LinearLayout addButtonLayout, @NonNull LinearLayout addIconBackground,
      @NonNull TaTextView addIconTextView, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.addButtonLayout = addButtonLayout;
    this.addIconBackground = addIconBackground;
    this.addIconTextView = addIconTextView;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DynamicGroupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DynamicGroupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and then calling addView keeps the LinearLayout root as the view bind casts.
    View root = inflater.inflate(R.layout.dynamic_group_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DynamicGroupLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups stop at the first null. Example: if add_icon_background is missing,
    // add_icon_text_view and container are never searched, and add_icon_background is reported.
    missingId: {
      id = R.id.add_button;
      TaTextView addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.add_button_layout;
      LinearLayout addButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (addButtonLayout == null) {
        break missingId;
      }

      id = R.id.add_icon_background;
      LinearLayout addIconBackground = ViewBindings.findChildViewById(rootView, id);
      if (addIconBackground == null) {
        break missingId;
      }

      id = R.id.add_icon_text_view;
      TaTextView addIconTextView = ViewBindings.findChildViewById(rootView, id);
      if (addIconTextView == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout.
      return new DynamicGroupLayoutBinding((LinearLayout) rootView, addButton, addButtonLayout,
          addIconBackground, addIconTextView, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
