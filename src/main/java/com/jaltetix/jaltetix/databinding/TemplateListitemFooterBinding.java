/*
 * Wraps the template_listitem_footer layout, whose LinearLayout root must contain one child with
 * the id footerLayout. inflate builds the tree, and bind checks for that child before creating the
 * binding, which then exposes both views unchanged.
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

public final class TemplateListitemFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout footerLayout;

  private TemplateListitemFooterBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout footerLayout) {
    this.rootView = rootView;
    this.footerLayout = footerLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateListitemFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateListitemFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params when given. With attachToParent true and a null parent, the
    // addView call below fails.
    View root = inflater.inflate(R.layout.template_listitem_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With a single child, no labeled block or id variable is needed, and a failed lookup reports
   * R.id.footerLayout directly. The layout must use that exact camel-case id name.
   */
  @NonNull
  public static TemplateListitemFooterBinding bind(@NonNull View rootView) {
    LinearLayout footerLayout = (LinearLayout) rootView.findViewById(R.id.footerLayout);
    if (footerLayout == null) {
      String missingId = rootView.getResources().getResourceName(R.id.footerLayout);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // findViewById also matches the view it is called on, so footerLayout is the root itself if
    // the root carries that id. The root must be a LinearLayout for this cast.
    return new TemplateListitemFooterBinding((LinearLayout) rootView, footerLayout);
  }
}
