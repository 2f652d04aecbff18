/*
 * Wraps an inflated footer layout with a LinearLayout root and holds its two TaTextView children,
 * so callers reach them without repeated lookups. Both inflate methods end in bind, which resolves
 * each child once and throws if any is absent.
 */
package com.jaltetix.jaltetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.view.TaTextView;

public final class FooterLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TaTextView icon;

  @NonNull
  public final TaTextView textView;

  private FooterLayoutBinding(@NonNull LinearLayout rootView, @NonNull TaTextView icon,
      @NonNull TaTextView textView) {
    this.rootView = rootView;
    this.icon = icon;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FooterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FooterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false, so the parent only supplies layout params. Attaching is
    // done separately below, which means a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.footer_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FooterLayoutBinding bind(@NonNull View rootView) {
    // Throws with the resource name of the first required view that is missing.
    int id;
    missingId: {
      // id is set before each lookup so that, on a break, it still names the view that was not
      // found. icon is checked first, so it is the one reported when both are missing. Its ID
      // comes from another package's R class.
      id = com.gani.lib.R.id.icon;
      TaTextView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.textView;
      TaTextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      return new FooterLayoutBinding((LinearLayout) rootView, icon, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
