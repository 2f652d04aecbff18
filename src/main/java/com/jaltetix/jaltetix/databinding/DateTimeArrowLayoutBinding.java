/*
 * Binds the date_time_arrow_layout tree, a RelativeLayout with three TaTextView children, to final
 * fields. Both inflate overloads end in bind. bind looks the children up by id in the order arrow,
 * date, time, and returns an instance only when all three exist. Otherwise the first absent id is
 * reported in a NullPointerException.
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
import com.jaltetix.jaltetix.app.view.TaTextView;

public final class DateTimeArrowLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TaTextView arrowTextView;

  @NonNull
  public final TaTextView dateTextView;

  @NonNull
  public final TaTextView timeTextView;

  private DateTimeArrowLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TaTextView arrowTextView, @NonNull TaTextView dateTextView,
      @NonNull TaTextView timeTextView) {
    this.rootView = rootView;
    this.arrowTextView = arrowTextView;
    this.dateTextView = dateTextView;
    this.timeTextView = timeTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DateTimeArrowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DateTimeArrowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root rather than parent, which bind
    // needs for its cast.
    View root = inflater.inflate(R.layout.date_time_arrow_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DateTimeArrowLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Example: if arrow_text_view and date_text_view resolve but time_text_view does not, id holds
    // R.id.time_text_view at the break, and the message ends in "id/time_text_view".
    missingId: {
      id = R.id.arrow_text_view;
      TaTextView arrowTextView = ViewBindings.findChildViewById(rootView, id);
      if (arrowTextView == null) {
        break missingId;
      }

      id = R.id.date_text_view;
      TaTextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.time_text_view;
      TaTextView timeTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException for a root that is not a RelativeLayout.
      return new DateTimeArrowLayoutBinding((RelativeLayout) rootView, arrowTextView, dateTextView,
          timeTextView);
    }
    // This line is reached only through a break, so id is always assigned; getResourceName
    // converts it to readable "package:type/name" form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
