/*
 * Wraps an inflated template_title_only_small layout with a LinearLayout root, a LinearLayout
 * found by id and a text view. inflate builds the tree and calls bind, which resolves the two
 * children in turn and throws on the first one absent.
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

public final class TemplateTitleOnlySmallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up by id, and findViewById also matches the root itself, so this may be the root or a
   * descendant.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TaTextView title;

  private TemplateTitleOnlySmallBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layout, @NonNull TaTextView title) {
    this.rootView = rootView;
    this.layout = layout;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateTitleOnlySmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateTitleOnlySmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.template_title_only_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateTitleOnlySmallBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If this lookup fails, the title id is never checked and the message names layout.
      id = R.id.layout;
      LinearLayout layout = rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      // The title view id comes from the shared library's resources
      id = com.gani.lib.R.id.title;
      TaTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new TemplateTitleOnlySmallBinding((LinearLayout) rootView, layout, title);
    }
    // Works for both ids because each is a resource id the root's Resources can name; the message
    // carries whichever was set last.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
