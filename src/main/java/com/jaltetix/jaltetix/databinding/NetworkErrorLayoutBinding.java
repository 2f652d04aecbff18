/*
 * Binds the network_error_layout, whose root is a SwipeRefreshLayout containing a card, an image,
 * a retry button container and two text views. inflate produces the tree and passes it to bind.
 * bind finds five children by ID, takes the root itself as layoutRefresh, and throws on the first
 * ID it cannot find. The holder keeps the root both as rootView and as layoutRefresh.
 */
package com.jaltetix.jaltetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.view.TaImageView;
import com.jaltetix.jaltetix.app.view.TaTextView;

public final class NetworkErrorLayoutBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TaImageView imageView;

  /**
   * The same SwipeRefreshLayout object as rootView; bind never searches for it among the children.
   */
  @NonNull
  public final SwipeRefreshLayout layoutRefresh;

  @NonNull
  public final LinearLayout retryButtonLayout;

  /**
   * Typed as TaTextView despite its name, so the view with ID spacer must be a TaTextView or a
   * subclass.
   */
  @NonNull
  public final TaTextView spacer;

  @NonNull
  public final TaTextView textView;

  private NetworkErrorLayoutBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull CardView cardView, @NonNull TaImageView imageView,
      @NonNull SwipeRefreshLayout layoutRefresh, @NonNull LinearLayout retryButtonLayout,
      @NonNull TaTextView spacer, @NonNull TaTextView textView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.imageView = imageView;
    this.layoutRefresh = layoutRefresh;
    this.retryButtonLayout = retryButtonLayout;
    this.spacer = spacer;
    this.textView = textView;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NetworkErrorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the caller must add the returned root to the
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NetworkErrorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the explicit addView runs only for attachToParent, and a null
    // parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.network_error_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NetworkErrorLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // Lookup order is card_view, image_view, retry_button_layout, spacer, text_view. A missing
    // spacer leaves id at R.id.spacer, and text_view is never checked.
    missingId: {
      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.image_view;
      TaImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Cast rather than looked up, so id is not changed here and layoutRefresh can never be the
      // reported missing view. A root that is not a SwipeRefreshLayout throws ClassCastException.
      SwipeRefreshLayout layoutRefresh = (SwipeRefreshLayout) rootView;

      id = R.id.retry_button_layout;
      LinearLayout retryButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (retryButtonLayout == null) {
        break missingId;
      }

      id = R.id.spacer;
      TaTextView spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.text_view;
      TaTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root is cast a second time for rootView; this is the same object as layoutRefresh.
      return new NetworkErrorLayoutBinding((SwipeRefreshLayout) rootView, cardView, imageView,
          layoutRefresh, retryButtonLayout, spacer, textView);
    }
    // Reached only through a break, with id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
