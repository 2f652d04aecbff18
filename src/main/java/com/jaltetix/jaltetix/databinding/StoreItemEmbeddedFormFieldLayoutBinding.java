/*
 * Holds typed references to the views of the store_item_embedded_form_field_layout resource, so
 * callers reach title, counter, plusTextView and the rest as fields rather than by id lookups.
 * Both inflate overloads build the tree from that resource and pass its root to bind. bind finds
 * the eleven required children in a fixed order and builds the binding only if all are present.
 * The first missing child stops the search and raises a NullPointerException naming that id.
 */
package com.jaltetix.jaltetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.view.TaImageView;
import com.jaltetix.jaltetix.app.view.TaTextView;

public final class StoreItemEmbeddedFormFieldLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * This is not a looked-up child: bind fills it by casting the root itself, so cardView and
   * getRoot() refer to the same CardView.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final TaTextView counter;

  @NonNull
  public final RelativeLayout infoLayout;

  @NonNull
  public final TaTextView minusTextView;

  @NonNull
  public final LinearLayout minusTextViewLayout;

  @NonNull
  public final TaTextView plusTextView;

  @NonNull
  public final LinearLayout plusTextViewLayout;

  @NonNull
  public final LinearLayout quantitySelectorLayout;

  @NonNull
  public final TaImageView storeItemImage;

  @NonNull
  public final TaTextView subsubtitle;

  @NonNull
  public final TaTextView subtitle;

  @NonNull
  public final TaTextView title;

  /**
   * The constructor is private, so instances come only from bind, which passes no null argument.
   */
  private StoreItemEmbeddedFormFieldLayoutBinding(@NonNull CardView rootView,
      @NonNull CardView cardView, @NonNull TaTextView counter,
      @NonNull RelativeLayout infoLayout, @NonNull TaTextView minusTextView,
      @NonNull LinearLayout minusTextViewLayout, @NonNull TaTextView plusTextView,
      @NonNull LinearLayout plusTextViewLayout, @NonNull LinearLayout quantitySelectorLayout,
      @NonNull TaImageView storeItemImage, @NonNull TaTextView subsubtitle,
      @NonNull TaTextView subtitle, @NonNull TaTextView title) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.counter = counter;
    this.infoLayout = infoLayout;
    this.minusTextView = minusTextView;
    this.minusTextViewLayout = minusTextViewLayout;
    this.plusTextView = plusTextView;
    this.plusTextViewLayout = plusTextViewLayout;
    this.quantitySelectorLayout = quantitySelectorLayout;
    this.storeItemImage = storeItemImage;
    this.subsubtitle = subsubtitle;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreItemEmbeddedFormFieldLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached tree, and the caller adds getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreItemEmbeddedFormFieldLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and attaches by hand afterwards. The parent still
    // supplies layout parameters for the root, while bind receives the root itself rather than the
    // parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.store_item_embedded_form_field_layout, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreItemEmbeddedFormFieldLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each break exits this block with id still holding the id that was not found, and the return
    // inside is reached only when every lookup succeeded.
    missingId: {
      // The cast happens before any lookup, so a root that is not a CardView fails with
      // ClassCastException even if every child exists.
      CardView cardView = (CardView) rootView;

      // Lookups stop at the first miss, so only one id is reported. For example, if counter exists
      // but info_layout does not, id ends as R.id.info_layout and the nine later ids are never
      // checked.
      id = R.id.counter;
      TaTextView counter = ViewBindings.findChildViewById(rootView, id);
      if (counter == null) {
        break missingId;
      }

      id = R.id.info_layout;
      RelativeLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.minus_text_view;
      TaTextView minusTextView = ViewBindings.findChildViewById(rootView, id);
      if (minusTextView == null) {
        break missingId;
      }

      id = R.id.minus_text_view_layout;
      LinearLayout minusTextViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (minusTextViewLayout == null) {
        break missingId;
      }

      id = R.id.plus_text_view;
      TaTextView plusTextView = ViewBindings.findChildViewById(rootView, id);
      if (plusTextView == null) {
        break missingId;
      }

      id = R.id.plus_text_view_layout;
      LinearLayout plusTextViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (plusTextViewLayout == null) {
        break missingId;
      }

      id = R.id.quantity_selector_layout;
      LinearLayout quantitySelectorLayout = ViewBindings.findChildViewById(rootView, id);
      if (quantitySelectorLayout == null) {
        break missingId;
      }

      id = R.id.store_item_image;
      TaImageView storeItemImage = ViewBindings.findChildViewById(rootView, id);
      if (storeItemImage == null) {
        break missingId;
      }

      id = R.id.subsubtitle;
      TaTextView subsubtitle = ViewBindings.findChildViewById(rootView, id);
      if (subsubtitle == null) {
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

      return new StoreItemEmbeddedFormFieldLayoutBinding((CardView) rootView, cardView, counter,
          infoLayout, minusTextView, minusTextViewLayout, plusTextView, plusTextViewLayout,
          quantitySelectorLayout, storeItemImage, subsubtitle, subtitle, title);
    }
    // This is reached only after a break, and getResourceName turns the numeric id into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
