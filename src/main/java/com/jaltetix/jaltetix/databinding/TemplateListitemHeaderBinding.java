/*
 * Wraps the template_listitem_header layout, whose LinearLayout root must contain a child with the
 * id header_layout. inflate builds the tree and bind verifies that child before creating the
 * binding, whose two fields stay fixed afterwards.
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

public final class TemplateListitemHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout headerLayout;

  private TemplateListitemHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout headerLayout) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateListitemHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateListitemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand so the value handed to bind is the inflated root, not the parent.
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.template_listitem_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only one required view, so the missing id is known without tracking. A failed lookup throws
   * NullPointerException naming header_layout.
   */
  @NonNull
  public static TemplateListitemHeaderBinding bind(@NonNull View rootView) {
    LinearLayout headerLayout = (LinearLayout) rootView.findViewById(R.id.header_layout);
    if (headerLayout == null) {
      String missingId = rootView.getResources().getResourceName(R.id.header_layout);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // If the root itself has the header_layout id, findViewById returns it, and both fields then
    // refer to the same view.
    return new TemplateListitemHeaderBinding((LinearLayout) rootView, headerLayout);
  }
}
