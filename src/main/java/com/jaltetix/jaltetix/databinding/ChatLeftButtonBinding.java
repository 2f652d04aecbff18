/*
 * Binds the chat_left_button resource, a LinearLayout holding a TaTextView button and a CardView.
 * inflate creates the view tree, and bind locates both views by id, throwing if either is missing,
 * so the resulting object always exposes both. The fields are final, and nothing here keeps state
 * beyond those references.
 */
package com.jaltetix.jaltetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.view.TaTextView;

public final class ChatLeftButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TaTextView chatLeftButtonButton;

  @NonNull
  public final CardView chatLeftButtonCardView;

  /**
   * Callable only from bind, which has confirmed both views exist.
   */
  private ChatLeftButtonBinding(@NonNull LinearLayout rootView,
      @NonNull TaTextView chatLeftButtonButton, @NonNull CardView chatLeftButtonCardView) {
    this.rootView = rootView;
    this.chatLeftButtonButton = chatLeftButtonButton;
    this.chatLeftButtonCardView = chatLeftButtonCardView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatLeftButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches; when attachToParent is true, addView on parent does. A null
   * parent combined with true fails there with a NullPointerException.
   */
  @NonNull
  public static ChatLeftButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chat_left_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatLeftButtonBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    // The button is looked up first, so when both views are missing the reported id is
    // chat_left_button_button.
    missingId: {
      id = R.id.chat_left_button_button;
      TaTextView chatLeftButtonButton = ViewBindings.findChildViewById(rootView, id);
      if (chatLeftButtonButton == null) {
        break missingId;
      }

      id = R.id.chat_left_button_card_view;
      CardView chatLeftButtonCardView = ViewBindings.findChildViewById(rootView, id);
      if (chatLeftButtonCardView == null) {
        break missingId;
      }

      // Requires a LinearLayout root; any other root type throws ClassCastException here.
      return new ChatLeftButtonBinding((LinearLayout) rootView, chatLeftButtonButton,
          chatLeftButtonCardView);
    }
    // The message carries the full resource name, e.g.
    // "com.jaltetix.jaltetix:id/chat_left_button_card_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
