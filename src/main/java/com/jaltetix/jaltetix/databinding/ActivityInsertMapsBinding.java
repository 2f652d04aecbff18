/*
 * Binds the activity_insert_maps layout, a RelativeLayout root with one required
 * FloatingActionButton, to a typed field. The inflate overloads produce the root and delegate to
 * bind, which throws naming set_location_button if that child is absent.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jaltetix.jaltetix.R;

public final class ActivityInsertMapsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton setLocationButton;

  private ActivityInsertMapsBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton setLocationButton) {
    this.rootView = rootView;
    this.setLocationButton = setLocationButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInsertMapsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root is inflated without container layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInsertMapsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Calling addView after inflation, rather than letting the inflater attach, keeps the returned
    // view the layout root; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_insert_maps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInsertMapsBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.set_location_button;
      FloatingActionButton setLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (setLocationButton == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws ClassCastException.
      return new ActivityInsertMapsBinding((RelativeLayout) rootView, setLocationButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
