/*
 * Holds a poll result row: a RelativeLayout root with a check mark, a percentage label, a
 * ProgressBar and a text label. inflate creates the tree from poll_result_layout and passes it to
 * bind. bind looks up the four children in a fixed order and throws on the first absent one, so
 * every field of a returned binding is non-null.
 */
package com.jaltetix.jaltetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.view.TaTextView;

public final class PollResultLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TaTextView checkMark;

  @NonNull
  public final TaTextView percentage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TaTextView text;

  private PollResultLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TaTextView checkMark,
      @NonNull TaTextView percentage, @NonNull ProgressBar progressBar, @NonNull TaTextView text) {
    this.rootView = rootView;
    this.checkMark = checkMark;
    this.percentage = percentage;
    this.progressBar = progressBar;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PollResultLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PollResultLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root itself; the attachToParent branch
    // below adds it instead, and a binding is returned either way.
    View root = inflater.inflate(R.layout.poll_result_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PollResultLayoutBinding bind(@NonNull View rootView) {
    // Throws with the resource name of the first required view that is missing.
    int id;
    missingId: {
      // The lookups run check_mark, percentage, progressBar, then text. With both progressBar and
      // text missing, the block breaks at progressBar and only that ID is reported.
      id = R.id.check_mark;
      TaTextView checkMark = rootView.findViewById(id);
      if (checkMark == null) {
        break missingId;
      }

      id = R.id.percentage;
      TaTextView percentage = rootView.findViewById(id);
      if (percentage == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = com.gani.lib.R.id.text;
      TaTextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      return new PollResultLayoutBinding((RelativeLayout) rootView, checkMark, percentage,
          progressBar, text);
    }
    // getResourceName turns the int ID into a readable package:type/entry name, so the
    // NullPointerException message points at the absent layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
