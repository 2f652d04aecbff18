/*
 * Gives typed, final references to the views of the select_fragment_layout tree. The tree has a
 * LinearLayout root holding an edit text, an image, a horizontal scroll view around a FlowLayout,
 * a RecyclerView and two text views inside their own layouts. Both inflate overloads end in bind,
 * which resolves each of the eleven children once; the object then hands those cached references
 * back without searching again. Building is all-or-nothing: either every child is found and a
 * binding exists, or bind throws and none is made.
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
 * Instances come only from bind, so each public field is non-null and belongs to the same tree
 * that getRoot returns.
 */
public final class SelectFragmentLayoutBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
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
   * Private so no binding can be made with a view left unchecked; its argument order must match
   * the call at the end of bind.
   */
  private SelectFragmentLayoutBinding(@NonNull LinearLayout rootView,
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

  /**
   * Inflates with no parent and no attach, so the root gets no layout params from a parent and
   * stays detached until the caller adds it.
   */
  @NonNull
  public static SelectFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, because it is then
   * dereferenced to add the root.
   */
  @NonNull
  public static SelectFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lets the inflater build layout params; with attach false the inflater
    // returns this layout's own root rather than the parent, which is the view bind needs.
    View root = inflater.inflate(R.layout.select_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup returns the type of the local it is assigned to, so a view with the right id but a
   * different class fails with ClassCastException instead of the missing-view error.
   */
  @NonNull
  public static SelectFragmentLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Each step stores its id before searching, so after a break id names the first absent view.
    // For example, if search_icon is missing but every view before it is present, id holds
    // R.id.search_icon and the last three are never searched.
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

      // Reached only when all eleven lookups succeed; the root is cast only here, so a root that
      // is not a LinearLayout still fails, with ClassCastException.
      return new SelectFragmentLayoutBinding((LinearLayout) rootView, buttonLayout, cancelButton,
          cancelButtonLayout, confirmButton, confirmButtonLayout, searchBarLayout, searchEditText,
          searchIcon, selectRecyclerViewLayout, selectedItemsScrollView, selectedItemsTextArea);
    }
    // getResourceName turns the numeric id into a readable package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
