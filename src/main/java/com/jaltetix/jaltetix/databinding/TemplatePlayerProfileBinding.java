/*
 * Wraps an inflated template_player_profile layout, holding nine typed children under a
 * RelativeLayout root: two image views, five text views and two LinearLayouts. A tree reaches bind
 * either through inflate or directly. bind resolves each child by id in alphabetical field order
 * and fails fast at the first missing one, so a binding either has every field set or is never
 * created. Nothing here changes view content or visibility.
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

public final class TemplatePlayerProfileBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TaImageView iconImageView;

  @NonNull
  public final TaTextView iconTitleTextView;

  @NonNull
  public final TaTextView numberTextView;

  @NonNull
  public final TaImageView profileImageView;

  @NonNull
  public final LinearLayout profileLayout;

  @NonNull
  public final LinearLayout sponsorLayout;

  @NonNull
  public final TaTextView subsubtitleTextView;

  @NonNull
  public final TaTextView subtitleTextView;

  @NonNull
  public final TaTextView titleTextView;

  /**
   * Argument order matches the field declarations and the order of checks in bind. Same-typed
   * neighbours such as subsubtitleTextView and subtitleTextView would still compile if swapped, so
   * keep the call at the end of bind in step with this list.
   */
  private TemplatePlayerProfileBinding(@NonNull RelativeLayout rootView,
      @NonNull TaImageView iconImageView, @NonNull TaTextView iconTitleTextView,
      @NonNull TaTextView numberTextView, @NonNull TaImageView profileImageView,
      @NonNull LinearLayout profileLayout, @NonNull LinearLayout sponsorLayout,
      @NonNull TaTextView subsubtitleTextView, @NonNull TaTextView subtitleTextView,
      @NonNull TaTextView titleTextView) {
    this.rootView = rootView;
    this.iconImageView = iconImageView;
    this.iconTitleTextView = iconTitleTextView;
    this.numberTextView = numberTextView;
    this.profileImageView = profileImageView;
    this.profileLayout = profileLayout;
    this.sponsorLayout = sponsorLayout;
    this.subsubtitleTextView = subsubtitleTextView;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplatePlayerProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplatePlayerProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return this layout's root, not parent, so
    // bind always sees the RelativeLayout it casts.
    View root = inflater.inflate(R.layout.template_player_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplatePlayerProfileBinding bind(@NonNull View rootView) {
    // Holds the id currently being resolved; after a break it names the lookup that returned null.
    int id;
    missingId: {
      id = R.id.iconImageView;
      TaImageView iconImageView = rootView.findViewById(id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.iconTitleTextView;
      TaTextView iconTitleTextView = rootView.findViewById(id);
      if (iconTitleTextView == null) {
        break missingId;
      }

      id = R.id.numberTextView;
      TaTextView numberTextView = rootView.findViewById(id);
      if (numberTextView == null) {
        break missingId;
      }

      id = R.id.profileImageView;
      TaImageView profileImageView = rootView.findViewById(id);
      if (profileImageView == null) {
        break missingId;
      }

      id = R.id.profileLayout;
      LinearLayout profileLayout = rootView.findViewById(id);
      if (profileLayout == null) {
        break missingId;
      }

      id = R.id.sponsorLayout;
      LinearLayout sponsorLayout = rootView.findViewById(id);
      if (sponsorLayout == null) {
        break missingId;
      }

      id = R.id.subsubtitleTextView;
      TaTextView subsubtitleTextView = rootView.findViewById(id);
      if (subsubtitleTextView == null) {
        break missingId;
      }

      // Example: if every child up to subsubtitleTextView resolves but subtitleTextView does not,
      // the block breaks here with id equal to R.id.subtitleTextView, and titleTextView is never
      // looked up.
      id = R.id.subtitleTextView;
      TaTextView subtitleTextView = rootView.findViewById(id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TaTextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null; the cast needs a RelativeLayout
      // root.
      return new TemplatePlayerProfileBinding((RelativeLayout) rootView, iconImageView,
          iconTitleTextView, numberTextView, profileImageView, profileLayout, sponsorLayout,
          subsubtitleTextView, subtitleTextView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the numeric id into package:type/entry form so the message is
    // readable.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
