/*
 * Gives typed access to the views of the action_button layout, whose root is a CardView. Either
 * inflate overload produces the root view and hands it to bind, which looks up seven required
 * children by ID in a fixed order and builds the binding only if every one is found. Callers then
 * read the public fields or call getRoot; a missing child ends binding with an exception naming
 * its ID rather than leaving a null field.
 */
package com.jaltetix.jaltetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.view.TaImageView;
import com.jaltetix.jaltetix.app.view.TaTextView;

public final class ActionButtonBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TaImageView icon;

  @NonNull
  public final RelativeLayout iconLayout;

  @NonNull
  public final TaTextView initialsView;

  @NonNull
  public final TaImageView newFlagView;

  @NonNull
  public final TaTextView secondaryIconView;

  @NonNull
  public final TaTextView subtitle;

  @NonNull
  public final TaTextView title;

  private ActionButtonBinding(@NonNull CardView rootView, @NonNull TaImageView icon,
      @NonNull RelativeLayout iconLayout, @NonNull TaTextView initialsView,
      @NonNull TaImageView newFlagView, @NonNull TaTextView secondaryIconView,
      @NonNull TaTextView subtitle, @NonNull TaTextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.iconLayout = iconLayout;
    this.initialsView = initialsView;
    this.newFlagView = newFlagView;
    this.secondaryIconView = secondaryIconView;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Adding the view afterwards, instead of letting the inflater attach it, keeps the returned
    // view the layout root while the parent still supplies layout parameters; attachToParent true
    // with a null parent fails in addView.
    View root = inflater.inflate(R.layout.action_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionButtonBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each failed lookup breaks out of this block and skips the constructor, so the first missing
    // view in lookup order is the one reported.
    missingId: {
      id = R.id.icon;
      TaImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.icon_layout;
      RelativeLayout iconLayout = ViewBindings.findChildViewById(rootView, id);
      if (iconLayout == null) {
        break missingId;
      }

      id = R.id.initials_view;
      TaTextView initialsView = ViewBindings.findChildViewById(rootView, id);
      if (initialsView == null) {
        break missingId;
      }

      id = R.id.new_flag_view;
      TaImageView newFlagView = ViewBindings.findChildViewById(rootView, id);
      if (newFlagView == null) {
        break missingId;
      }

      id = R.id.secondary_icon_view;
      TaTextView secondaryIconView = ViewBindings.findChildViewById(rootView, id);
      if (secondaryIconView == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TaTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TaTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a CardView; any other root type throws
      // ClassCastException here.
      return new ActionButtonBinding((CardView) rootView, icon, iconLayout, initialsView,
          newFlagView, secondaryIconView, subtitle, title);
    }
    // getResourceName returns the full package:type/name form, so a missing title gives a name
    // ending in id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
