/*
 * Gives typed access to the header_bar_layout views: a RelativeLayout root with seven TaTextView
 * children, which form icon and number pairs for attachments, cheers and comments plus one more
 * text view. inflate builds the tree from R.layout.header_bar_layout, then bind looks up all seven
 * children by ID. The binding is built only if none is missing. Lookups run in a fixed order,
 * attachment pair, cheer pair, comment pair, then header_bar_text_view. When several views are
 * absent, the exception therefore names the earliest one in that order.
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

public final class HeaderBarLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TaTextView headerBarAttachmentIcon;

  @NonNull
  public final TaTextView headerBarAttachmentNumber;

  @NonNull
  public final TaTextView headerBarCheerIcon;

  @NonNull
  public final TaTextView headerBarCheerNumber;

  @NonNull
  public final TaTextView headerBarCommentIcon;

  @NonNull
  public final TaTextView headerBarCommentNumber;

  @NonNull
  public final TaTextView headerBarTextView;

  /**
   * The constructor is private, so instances come only from bind, which passes it seven views
   * already checked for null.
   */
  private HeaderBarLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TaTextView headerBarAttachmentIcon, @NonNull TaTextView headerBarAttachmentNumber,
      @NonNull TaTextView headerBarCheerIcon, @NonNull TaTextView headerBarCheerNumber,
      @NonNull TaTextView headerBarCommentIcon, @NonNull TaTextView headerBarCommentNumber,
      @NonNull TaTextView headerBarTextView) {
    this.rootView = rootView;
    this.headerBarAttachmentIcon = headerBarAttachmentIcon;
    this.headerBarAttachmentNumber = headerBarAttachmentNumber;
    this.headerBarCheerIcon = headerBarCheerIcon;
    this.headerBarCheerNumber = headerBarCheerNumber;
    this.headerBarCommentIcon = headerBarCommentIcon;
    this.headerBarCommentNumber = headerBarCommentNumber;
    this.headerBarTextView = headerBarTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderBarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload has no parent, so the root stays detached and gets no layout parameters
    // derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, the parent only shapes the root's layout parameters; the explicit
    // addView attaches it, and a true flag with a null parent throws there.
    View root = inflater.inflate(R.layout.header_bar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderBarLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Every lookup first sets id, so a break leaves the failing ID in place for the throw. For
    // example, if the attachment pair and header_bar_cheer_icon are found but
    // header_bar_cheer_number is not, id is R.id.header_bar_cheer_number and the last three
    // lookups are skipped.
    missingId: {
      id = R.id.header_bar_attachment_icon;
      TaTextView headerBarAttachmentIcon = ViewBindings.findChildViewById(rootView, id);
      if (headerBarAttachmentIcon == null) {
        break missingId;
      }

      id = R.id.header_bar_attachment_number;
      TaTextView headerBarAttachmentNumber = ViewBindings.findChildViewById(rootView, id);
      if (headerBarAttachmentNumber == null) {
        break missingId;
      }

      id = R.id.header_bar_cheer_icon;
      TaTextView headerBarCheerIcon = ViewBindings.findChildViewById(rootView, id);
      if (headerBarCheerIcon == null) {
        break missingId;
      }

      id = R.id.header_bar_cheer_number;
      TaTextView headerBarCheerNumber = ViewBindings.findChildViewById(rootView, id);
      if (headerBarCheerNumber == null) {
        break missingId;
      }

      id = R.id.header_bar_comment_icon;
      TaTextView headerBarCommentIcon = ViewBindings.findChildViewById(rootView, id);
      if (headerBarCommentIcon == null) {
        break missingId;
      }

      id = R.id.header_bar_comment_number;
      TaTextView headerBarCommentNumber = ViewBindings.findChildViewById(rootView, id);
      if (headerBarCommentNumber == null) {
        break missingId;
      }

      id = R.id.header_bar_text_view;
      TaTextView headerBarTextView = ViewBindings.findChildViewById(rootView, id);
      if (headerBarTextView == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the cast requires a RelativeLayout root.
      return new HeaderBarLayoutBinding((RelativeLayout) rootView, headerBarAttachmentIcon,
          headerBarAttachmentNumber, headerBarCheerIcon, headerBarCheerNumber, headerBarCommentIcon,
          headerBarCommentNumber, headerBarTextView);
    }
    // Converts the failing integer ID into its resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
