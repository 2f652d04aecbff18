/*
 * Binds team_icon_card_view's four required children to fields on a RelativeLayout root: the
 * newFlagView and teamImage images, the teamLogoLayout container and the teamTitle text. inflate
 * creates the tree from the resource and passes the root to bind. bind looks the four ids up in
 * order and returns a binding only when all are present. The first id not found is turned into its
 * resource name and thrown in a NullPointerException.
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

import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.view.TaImageView;
import com.jaltetix.jaltetix.app.view.TaTextView;

public final class TeamIconCardViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TaImageView newFlagView;

  @NonNull
  public final TaImageView teamImage;

  @NonNull
  public final RelativeLayout teamLogoLayout;

  @NonNull
  public final TaTextView teamTitle;

  private TeamIconCardViewBinding(@NonNull RelativeLayout rootView,
      @NonNull TaImageView newFlagView, @NonNull TaImageView teamImage,
      @NonNull RelativeLayout teamLogoLayout, @NonNull TaTextView teamTitle) {
    this.rootView = rootView;
    this.newFlagView = newFlagView;
    this.teamImage = teamImage;
    this.teamLogoLayout = teamLogoLayout;
    this.teamTitle = teamTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeamIconCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeamIconCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Manual attachment after a non-attaching inflate keeps bind's argument the root itself, while
    // the parent still provides layout parameters.
    View root = inflater.inflate(R.layout.team_icon_card_view, parent, false);
    // A null parent with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeamIconCardViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // id always names the lookup in progress. After a break it is, e.g., R.id.team_logo_layout
    // when the two images were found but that container was not.
    missingId: {
      id = R.id.new_flag_view;
      TaImageView newFlagView = ViewBindings.findChildViewById(rootView, id);
      if (newFlagView == null) {
        break missingId;
      }

      id = R.id.team_image;
      TaImageView teamImage = ViewBindings.findChildViewById(rootView, id);
      if (teamImage == null) {
        break missingId;
      }

      id = R.id.team_logo_layout;
      RelativeLayout teamLogoLayout = ViewBindings.findChildViewById(rootView, id);
      if (teamLogoLayout == null) {
        break missingId;
      }

      id = R.id.team_title;
      TaTextView teamTitle = ViewBindings.findChildViewById(rootView, id);
      if (teamTitle == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, and a non-RelativeLayout root throws
      // ClassCastException here.
      return new TeamIconCardViewBinding((RelativeLayout) rootView, newFlagView, teamImage,
          teamLogoLayout, teamTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
