/*
 * Holds typed references to the three required child views of the template_listitem_basic_no_image
 * layout under a RelativeLayout root. The inflate overloads build the tree and pass its root to
 * bind. bind resolves each child by id, fails on the first missing one, and otherwise creates the
 * binding with fields that never change afterwards.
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

import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.view.TaImageView;
import com.jaltetix.jaltetix.app.view.TaTextView;

public final class TemplateListitemBasicNoImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TaTextView favoriteStar;

  @NonNull
  public final TaImageView newFlagView;

  @NonNull
  public final LinearLayout noImageLayout;

  /**
   * Private so the only way in is bind, after all three lookups have succeeded.
   */
  private TemplateListitemBasicNoImageBinding(@NonNull RelativeLayout rootView,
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
  public static TemplateListitemBasicNoImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateListitemBasicNoImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach set to false keeps the returned view the layout
    // root. The root is added to parent afterwards only when asked, and parent must then not be
    // null.
    View root = inflater.inflate(R.layout.template_listitem_basic_no_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The three lookups run in the order shown. The first null result leaves id on that view's
   * constant, so the exception names exactly the missing view. For example, a layout lacking
   * no_image_layout reports that view even though the first two lookups succeeded.
   */
  @NonNull
  public static TemplateListitemBasicNoImageBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.favorite_star;
      TaTextView favoriteStar = (TaTextView) rootView.findViewById(id);
      if (favoriteStar == null) {
        break missingId;
      }

      id = R.id.new_flag_view;
      TaImageView newFlagView = (TaImageView) rootView.findViewById(id);
      if (newFlagView == null) {
        break missingId;
      }

      id = R.id.no_image_layout;
      LinearLayout noImageLayout = (LinearLayout) rootView.findViewById(id);
      if (noImageLayout == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws ClassCastException.
      return new TemplateListitemBasicNoImageBinding((RelativeLayout) rootView, favoriteStar,
          newFlagView, noImageLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
