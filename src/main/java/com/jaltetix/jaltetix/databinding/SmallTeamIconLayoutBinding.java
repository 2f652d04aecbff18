/*
 * Binds the small_team_icon_layout tree, whose root is itself a CardView, to final fields for two
 * images and a text view. bind casts the root first and then resolves the three children, so
 * cardView and getRoot hand back the same object.
 */
package com.jaltetix.jaltetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.view.TaImageView;
import com.jaltetix.jaltetix.app.view.TaTextView;

public final class SmallTeamIconLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The same object as rootView, not a separate child. It gets no lookup because findChildViewById
   * skips the view it starts from.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final TaImageView newFlagView;

  @NonNull
  public final TaImageView teamImage;

  @NonNull
  public final TaTextView teamTitle;

  private SmallTeamIconLayoutBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull TaImageView newFlagView, @NonNull TaImageView teamImage,
      @NonNull TaTextView teamTitle) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.newFlagView = newFlagView;
    this.teamImage = teamImage;
    this.teamTitle = teamTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SmallTeamIconLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmallTeamIconLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens afterwards and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.small_team_icon_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The cast runs before any lookup, so a root that is not a CardView throws ClassCastException
   * before any missing child could be reported.
   */
  @NonNull
  public static SmallTeamIconLayoutBinding bind(@NonNull View rootView) {
    // The root view itself is the card view.
    CardView cardView = (CardView) rootView;

    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // If new_flag_view is present but team_image is absent, id stays R.id.team_image and
    // team_title is never searched.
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

      id = R.id.team_title;
      TaTextView teamTitle = ViewBindings.findChildViewById(rootView, id);
      if (teamTitle == null) {
        break missingId;
      }

      return new SmallTeamIconLayoutBinding((CardView) rootView, cardView, newFlagView, teamImage,
          teamTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
