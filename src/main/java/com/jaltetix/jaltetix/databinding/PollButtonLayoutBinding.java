/*
 * Binds the poll button layout: a RelativeLayout root with two TaTextView labels, percentage and
 * text. inflate creates the view tree and hands it to bind, which finds both children by ID and
 * throws, naming the first one that is missing.
 */
package com.jaltetix.jaltetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.view.TaTextView;

public final class PollButtonLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TaTextView percentage;

  @NonNull
  public final TaTextView text;

  private PollButtonLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TaTextView percentage, @NonNull TaTextView text) {
    this.rootView = rootView;
    this.percentage = percentage;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PollButtonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PollButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.poll_button_layout, parent, false);
    // The root is added only after an unattached inflation, so the returned binding's root is the
    // same view now placed last among parent's children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PollButtonLayoutBinding bind(@NonNull View rootView) {
    // Throws with the resource name of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.percentage;
      TaTextView percentage = rootView.findViewById(id);
      if (percentage == null) {
        break missingId;
      }

      // This ID is taken from another package's R class; the lookup succeeds only if the view in
      // the layout carries that same ID value.
      id = com.gani.lib.R.id.text;
      TaTextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout and throws ClassCastException otherwise.
      return new PollButtonLayoutBinding((RelativeLayout) rootView, percentage, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
