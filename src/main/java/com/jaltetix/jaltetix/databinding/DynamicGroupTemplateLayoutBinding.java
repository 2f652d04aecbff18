/*
 * Binds the dynamic_group_template_layout tree, a RelativeLayout root with a VerticalLayout
 * container and a TaTextView remove button. inflate builds the tree and forwards it to bind. bind
 * requires both children and throws a NullPointerException naming whichever one it finds missing
 * first.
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

import com.gani.lib.ui.layout.VerticalLayout;
import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.view.TaTextView;

public final class DynamicGroupTemplateLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as VerticalLayout; the lookup in bind returns whatever view has this id, so a view of
   * another class there fails with ClassCastException at that assignment rather than with the
   * missing-id message.
   */
  @NonNull
  public final VerticalLayout container;

  @NonNull
  public final TaTextView removeButton;

  private DynamicGroupTemplateLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull VerticalLayout container, @NonNull TaTextView removeButton) {
    this.rootView = rootView;
    this.container = container;
    this.removeButton = removeButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DynamicGroupTemplateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DynamicGroupTemplateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false makes the returned view the RelativeLayout root; attaching happens
    // separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.dynamic_group_template_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DynamicGroupTemplateLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // container is checked before remove_button, so when both are absent only container is named
    // in the message.
    missingId: {
      id = R.id.container;
      VerticalLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.remove_button;
      TaTextView removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a root that is not a RelativeLayout.
      return new DynamicGroupTemplateLayoutBinding((RelativeLayout) rootView, container,
          removeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
