/*
 * Maps the select_fragment_layout_oreo tree onto final fields that match
 * SelectFragmentLayoutBinding one for one in name, class and id. That layout must therefore
 * declare all eleven of those ids under a LinearLayout root. Inflation always funnels into bind,
 * which resolves every child once and either returns a complete binding or throws naming the first
 * absent id. After that the binding serves the cached references without searching again.
 */
package com.jaltetix.jaltetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.view.TaEditText;
import com.jaltetix.jaltetix.app.view.TaImageView;
import com.jaltetix.jaltetix.app.view.TaTextView;

import org.apmem.tools.layouts.FlowLayout;

/**
 * The only instances are those bind builds, so no field is ever null.
 */
public final class SelectFragmentLayoutOreoBinding implements ViewBinding {
  /**
   * Returned as is by getRoot; the cast at the end of bind guarantees it is a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout buttonLayout;

  @NonNull
  public final TaTextView cancelButton;

  @NonNull
  public final LinearLayout cancelButtonLayout;

  @NonNull
  public final TaTextView confirmButton;

  @NonNull
  public final LinearLayout confirmButtonLayout;

  @NonNull
  public final RelativeLayout searchBarLayout;

  @NonNull
  public final TaEditText searchEditText;

  @NonNull
  public final TaImageView searchIcon;

  @NonNull
  public final RecyclerView selectRecyclerViewLayout;

  @NonNull
  public final HorizontalScrollView selectedItemsScrollView;

  @NonNull
  public final FlowLayout selectedItemsTextArea;

  /**
   * Kept private so callers must go through bind, which checks every view before calling it.
   */
  private SelectFragmentLayoutOreoBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout buttonLayout, @NonNull TaTextView cancelButton,
      @NonNull LinearLayout cancelButtonLayout, @NonNull TaTextView confirmButton,
      @NonNull LinearLayout confirmButtonLayout, @NonNull RelativeLayout searchBarLayout,
      @NonNull TaEditText searchEditText, @NonNull TaImageView searchIcon,
      @NonNull RecyclerView selectRecyclerViewLayout,
      @NonNull HorizontalScrollView selectedItemsScrollView,
      @NonNull FlowLayout selectedItemsTextArea) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.cancelButton = cancelButton;
    this.cancelButtonLayout = cancelButtonLayout;
    this.confirmButton = confirmButton;
    this.confirmButtonLayout = confirmButtonLayout;
    this.searchBarLayout = searchBarLayout;
    this.searchEditText = searchEditText;
    this.searchIcon = searchIcon;
    this.selectRecyclerViewLayout = selectRecyclerViewLayout;
    this.selectedItemsScrollView = selectedItemsScrollView;
    this.selectedItemsTextArea = selectedItemsTextArea;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectFragmentLayoutOreoBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent with attach off; the caller is left to place the
    // returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectFragmentLayoutOreoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here even with a parent, so inflate returns this layout's root and
    // not the parent, while the parent still supplies layout params. When attachToParent is true,
    // parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.select_fragment_layout_oreo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order and stop at the first absent id; if a view is found but its class
   * is not the local's type, ClassCastException is thrown instead.
   */
  @NonNull
  public static SelectFragmentLayoutOreoBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // For instance, if button_layout and cancel_button exist but cancel_button_layout does not,
    // the block is left with id equal to R.id.cancel_button_layout, and the remaining eight ids
    // are not searched.
    missingId: {
      id = R.id.button_layout;
      RelativeLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      TaTextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.cancel_button_layout;
      LinearLayout cancelButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (cancelButtonLayout == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      TaTextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.confirm_button_layout;
      LinearLayout confirmButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (confirmButtonLayout == null) {
        break missingId;
      }

      id = R.id.search_bar_layout;
      RelativeLayout searchBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchBarLayout == null) {
        break missingId;
      }

      id = R.id.search_edit_text;
      TaEditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.search_icon;
      TaImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.select_recycler_view_layout;
      RecyclerView selectRecyclerViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectRecyclerViewLayout == null) {
        break missingId;
      }

      id = R.id.selected_items_scroll_view;
      HorizontalScrollView selectedItemsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (selectedItemsScrollView == null) {
        break missingId;
      }

      id = R.id.selected_items_text_area;
      FlowLayout selectedItemsTextArea = ViewBindings.findChildViewById(rootView, id);
      if (selectedItemsTextArea == null) {
        break missingId;
      }

      // Only reachable with every child found; the root cast happens last, after all lookups.
      return new SelectFragmentLayoutOreoBinding((LinearLayout) rootView, buttonLayout, cancelButton,
          cancelButtonLayout, confirmButton, confirmButtonLayout, searchBarLayout, searchEditText,
          searchIcon, selectRecyclerViewLayout, selectedItemsScrollView, selectedItemsTextArea);
    }
    // Resolves the stored id to its package:id/entry resource name, so the message names the view
    // rather than a bare number; the success path never gets here because it returns inside the
    // block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
