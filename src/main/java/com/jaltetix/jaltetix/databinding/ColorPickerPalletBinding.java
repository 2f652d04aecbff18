/*
 * Binds the color_picker_pallet resource, a ScrollView wrapping a ColorPickerPalette. bind finds
 * the palette by id or throws, then wraps it together with the root. The inflate overloads feed
 * freshly inflated trees into bind.
 */
package com.jaltetix.jaltetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.colorpicker.ColorPickerPalette;
import com.jaltetix.jaltetix.R;

public final class ColorPickerPalletBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ColorPickerPalette palette;

  private ColorPickerPalletBinding(@NonNull ScrollView rootView,
      @NonNull ColorPickerPalette palette) {
    this.rootView = rootView;
    this.palette = palette;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the ScrollView comes back detached and without LayoutParams.
   */
  @NonNull
  public static ColorPickerPalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPickerPalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.color_picker_pallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPickerPalletBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    // With a single lookup, a failure always names the palette id.
    missingId: {
      id = R.id.palette;
      ColorPickerPalette palette = ViewBindings.findChildViewById(rootView, id);
      if (palette == null) {
        break missingId;
      }

      // The root must be a ScrollView, or this cast throws ClassCastException.
      return new ColorPickerPalletBinding((ScrollView) rootView, palette);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
