/*
 * Holds typed references to the views of the basic_column_layout resource: a title row plus left
 * and right columns, each with a subtitle and a sub-subtitle. Both inflate overloads end in bind,
 * and bind can also wrap a tree inflated elsewhere. bind checks every required view before the
 * private constructor runs, so an instance only exists with all eight fields set. Nothing in it
 * changes afterwards.
 */
package com.jaltetix.jaltetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.view.TaTextView;

public final class BasicColumnLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout leftLayout;

  @NonNull
  public final TaTextView leftSubsubtitle;

  @NonNull
  public final TaTextView leftSubtitle;

  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final TaTextView rightSubsubtitle;

  @NonNull
  public final TaTextView rightSubtitle;

  @NonNull
  public final TaTextView title;

  @NonNull
  public final LinearLayout titleLayout;

  /**
   * Private, so bind is the only way in. It stores the views it is given and checks none of them.
   */
  private BasicColumnLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout leftLayout,
      @NonNull TaTextView leftSubsubtitle, @NonNull TaTextView leftSubtitle,
      @NonNull LinearLayout rightLayout, @NonNull TaTextView rightSubsubtitle,
      @NonNull TaTextView rightSubtitle, @NonNull TaTextView title,
      @NonNull LinearLayout titleLayout) {
    this.rootView = rootView;
    this.leftLayout = leftLayout;
    this.leftSubsubtitle = leftSubsubtitle;
    this.leftSubtitle = leftSubtitle;
    this.rightLayout = rightLayout;
    this.rightSubsubtitle = rightSubsubtitle;
    this.rightSubtitle = rightSubtitle;
    this.title = title;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes are not turned into LayoutParams. The view is
   * also left unattached for the caller to place.
   */
  @NonNull
  public static BasicColumnLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasicColumnLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never allowed to attach, so the returned view is the layout's own root.
    // parent still supplies LayoutParams that fit its type.
    View root = inflater.inflate(R.layout.basic_column_layout, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must itself be a LinearLayout, or the cast at the end throws ClassCastException after
   * all lookups have passed.
   */
  @NonNull
  public static BasicColumnLayoutBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    // id keeps the last id tried, so after a break it names the view that was missing. With both
    // left_layout and title absent, only left_layout is reported because it is looked up first.
    missingId: {
      id = R.id.left_layout;
      LinearLayout leftLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftLayout == null) {
        break missingId;
      }

      id = R.id.left_subsubtitle;
      TaTextView leftSubsubtitle = ViewBindings.findChildViewById(rootView, id);
      if (leftSubsubtitle == null) {
        break missingId;
      }

      id = R.id.left_subtitle;
      TaTextView leftSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (leftSubtitle == null) {
        break missingId;
      }

      id = R.id.right_layout;
      LinearLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightLayout == null) {
        break missingId;
      }

      id = R.id.right_subsubtitle;
      TaTextView rightSubsubtitle = ViewBindings.findChildViewById(rootView, id);
      if (rightSubsubtitle == null) {
        break missingId;
      }

      id = R.id.right_subtitle;
      TaTextView rightSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (rightSubtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TaTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_layout;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      return new BasicColumnLayoutBinding((LinearLayout) rootView, leftLayout, leftSubsubtitle,
          leftSubtitle, rightLayout, rightSubsubtitle, rightSubtitle, title, titleLayout);
    }
    // getResourceName turns the int id into "package:type/entry", for example
    // "com.jaltetix.jaltetix:id/title" when the title view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
