/*
 * Wraps the template_live_score layout, whose LinearLayout root must contain two text views, a
 * subtitle and a title. inflate builds the tree and passes its root to bind. bind looks both views
 * up in order, throwing for the first one that is missing, and then creates a binding whose fields
 * stay fixed.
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

public final class TemplateLiveScoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TaTextView subtitle;

  @NonNull
  public final TaTextView title;

  private TemplateLiveScoreBinding(@NonNull LinearLayout rootView, @NonNull TaTextView subtitle,
      @NonNull TaTextView title) {
    this.rootView = rootView;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateLiveScoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateLiveScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params during inflation. It is attached to explicitly
    // afterwards, and then must be non-null.
    View root = inflater.inflate(R.layout.template_live_score, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If subtitle is missing, control breaks out with id equal to R.id.subtitle and title is never
   * looked up. If only title is missing, the message names title's resource.
   */
  @NonNull
  public static TemplateLiveScoreBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.subtitle;
      TaTextView subtitle = (TaTextView) rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      // The title id is taken from the com.gani.lib resource class rather than the app's own R.
      // The lookup succeeds only if the layout's title view carries that id value.
      id = com.gani.lib.R.id.title;
      TaTextView title = (TaTextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root is cast here, so a root that is not a LinearLayout fails with ClassCastException
      // after both lookups succeed.
      return new TemplateLiveScoreBinding((LinearLayout) rootView, subtitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
