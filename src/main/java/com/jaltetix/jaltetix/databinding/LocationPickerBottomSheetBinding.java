/*
 * Binds the location_picker_bottom_sheet layout: a LinearLayout root with two LinearLayout rows,
 * drop_pin and search, each paired with a TextView. inflate produces the tree and calls bind. bind
 * resolves four children by id in field order and fails on the first absent one. The root is
 * exposed twice, through getRoot and as fragmentHistoryMenuBottom, and both refer to the same
 * object.
 */
package com.jaltetix.jaltetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltetix.jaltetix.R;

public final class LocationPickerBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dropPin;

  @NonNull
  public final TextView dropPinTextView;

  /**
   * Same object as rootView; bind sets it from the root, not from a lookup.
   */
  @NonNull
  public final LinearLayout fragmentHistoryMenuBottom;

  @NonNull
  public final LinearLayout search;

  @NonNull
  public final TextView searchTextView;

  private LocationPickerBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dropPin, @NonNull TextView dropPinTextView,
      @NonNull LinearLayout fragmentHistoryMenuBottom, @NonNull LinearLayout search,
      @NonNull TextView searchTextView) {
    this.rootView = rootView;
    this.dropPin = dropPin;
    this.dropPinTextView = dropPinTextView;
    this.fragmentHistoryMenuBottom = fragmentHistoryMenuBottom;
    this.search = search;
    this.searchTextView = searchTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationPickerBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller places the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationPickerBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false makes the inflater return this layout's root. addView attaches it
    // only on request and needs a non-null parent then.
    View root = inflater.inflate(R.layout.location_picker_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationPickerBottomSheetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.drop_pin;
      LinearLayout dropPin = ViewBindings.findChildViewById(rootView, id);
      if (dropPin == null) {
        break missingId;
      }

      id = R.id.drop_pin_text_view;
      TextView dropPinTextView = ViewBindings.findChildViewById(rootView, id);
      if (dropPinTextView == null) {
        break missingId;
      }

      // findChildViewById never matches the root itself, so the root's own id is taken by casting
      // rootView. This step has no null check, and id keeps the previous value until search is
      // looked up.
      LinearLayout fragmentHistoryMenuBottom = (LinearLayout) rootView;

      id = R.id.search;
      LinearLayout search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.search_text_view;
      TextView searchTextView = ViewBindings.findChildViewById(rootView, id);
      if (searchTextView == null) {
        break missingId;
      }

      // A root of any type other than LinearLayout throws ClassCastException at this cast, and
      // also at the earlier one.
      return new LocationPickerBottomSheetBinding((LinearLayout) rootView, dropPin, dropPinTextView,
          fragmentHistoryMenuBottom, search, searchTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if drop_pin and its text view are present but search is missing, the message names
    // search, because id was set just before that lookup.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
