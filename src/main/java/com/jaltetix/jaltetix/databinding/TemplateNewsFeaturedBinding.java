/*
 * Holds typed references to the seven required child views of the template_news_featured layout,
 * whose root is a RelativeLayout. The inflate overloads build the tree and pass its root to bind.
 * bind resolves the children by id one after another, stops at the first missing one with a
 * NullPointerException naming it, and otherwise constructs the binding. The references never
 * change afterwards, and getRoot gives back the root that bind received.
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

public final class TemplateNewsFeaturedBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, with the covariant RelativeLayout return type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TaTextView attachmentIcon;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TaImageView featuredImage;

  @NonNull
  public final TaImageView newFlagView;

  @NonNull
  public final TaTextView subSubtitle;

  @NonNull
  public final TaTextView subtitle;

  @NonNull
  public final TaTextView title;

  /**
   * Private so the only path to an instance goes through bind and its null checks.
   */
  private TemplateNewsFeaturedBinding(@NonNull RelativeLayout rootView,
      @NonNull TaTextView attachmentIcon, @NonNull LinearLayout contentLayout,
      @NonNull TaImageView featuredImage, @NonNull TaImageView newFlagView,
      @NonNull TaTextView subSubtitle, @NonNull TaTextView subtitle, @NonNull TaTextView title) {
    this.rootView = rootView;
    this.attachmentIcon = attachmentIcon;
    this.contentLayout = contentLayout;
    this.featuredImage = featuredImage;
    this.newFlagView = newFlagView;
    this.subSubtitle = subSubtitle;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateNewsFeaturedBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateNewsFeaturedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view the inflated root rather than the
    // parent. When attachToParent is true, parent must be non-null for addView below.
    View root = inflater.inflate(R.layout.template_news_featured, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * For example, if attachment_icon, content_layout and featured_image are found but new_flag_view
   * is not, the break leaves id at R.id.new_flag_view. The last three lookups are skipped and the
   * message names new_flag_view.
   */
  @NonNull
  public static TemplateNewsFeaturedBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.attachment_icon;
      TaTextView attachmentIcon = (TaTextView) rootView.findViewById(id);
      if (attachmentIcon == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = (LinearLayout) rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.featured_image;
      TaImageView featuredImage = (TaImageView) rootView.findViewById(id);
      if (featuredImage == null) {
        break missingId;
      }

      id = R.id.new_flag_view;
      TaImageView newFlagView = (TaImageView) rootView.findViewById(id);
      if (newFlagView == null) {
        break missingId;
      }

      // sub_subtitle is a different id from the subsubtitle used by the basic icon-image list
      // item, so each layout must use its own spelling.
      id = R.id.sub_subtitle;
      TaTextView subSubtitle = (TaTextView) rootView.findViewById(id);
      if (subSubtitle == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TaTextView subtitle = (TaTextView) rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      // Unlike the other ids, title comes from the com.gani.lib resource class. The view in this
      // layout must carry that id for the lookup to succeed.
      id = com.gani.lib.R.id.title;
      TaTextView title = (TaTextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only now, so a root of another type fails with ClassCastException after
      // all seven lookups succeed.
      return new TemplateNewsFeaturedBinding((RelativeLayout) rootView, attachmentIcon,
          contentLayout, featuredImage, newFlagView, subSubtitle, subtitle, title);
    }
    // getResourceName produces a package:type/entry name for the message and throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
