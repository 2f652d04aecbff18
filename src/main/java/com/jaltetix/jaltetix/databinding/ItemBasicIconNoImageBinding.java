/*
 * Binds the item_basic_icon_no_image layout. inflate builds the layout and passes its root to
 * bind, which looks up the three required children by id in a fixed order and builds the binding
 * only when all three are present. The first absent child stops construction with a
 * NullPointerException carrying that id's resource name, and the root must be a RelativeLayout.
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
import com.jaltetix.jaltetix.app.view.TaImageView;
import com.jaltetix.jaltetix.app.view.TaTextView;

public final class ItemBasicIconNoImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TaTextView favoriteStar;

  @NonNull
  public final TaImageView newFlagView;

  @NonNull
  public final LinearLayout noImageLayout;

  /**
   * Called only from bind once all three lookups have returned non-null views.
   */
  private ItemBasicIconNoImageBinding(@NonNull RelativeLayout rootView,
      @NonNull TaTextView favoriteStar, @NonNull TaImageView newFlagView,
      @NonNull LinearLayout noImageLayout) {
    this.rootView = rootView;
    this.favoriteStar = favoriteStar;
    this.newFlagView = newFlagView;
    this.noImageLayout = noImageLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBasicIconNoImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBasicIconNoImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent but not attached, so the returned view is the item root rather than
    // parent; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_basic_icon_no_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: with favorite_star and new_flag_view present but noImageLayout missing, id holds
   * R.id.noImageLayout when the break happens, so that name appears in the message.
   */
  @NonNull
  public static ItemBasicIconNoImageBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.favorite_star;
      TaTextView favoriteStar = ViewBindings.findChildViewById(rootView, id);
      if (favoriteStar == null) {
        break missingId;
      }

      id = R.id.new_flag_view;
      TaImageView newFlagView = ViewBindings.findChildViewById(rootView, id);
      if (newFlagView == null) {
        break missingId;
      }

      id = R.id.noImageLayout;
      LinearLayout noImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (noImageLayout == null) {
        break missingId;
      }

      // Reached only after all three lookups succeeded, so no field of the result is null; the
      // cast fails if the root is not a RelativeLayout.
      return new ItemBasicIconNoImageBinding((RelativeLayout) rootView, favoriteStar, newFlagView,
          noImageLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
