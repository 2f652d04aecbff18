/*
 * Holds a chat poll item: a LinearLayout root with an avatar, a footnote, two LinearLayout
 * containers for the poll and its questions, and three text lines. The inflate methods create
 * template_chat_poll and hand the root to bind. bind looks up the seven children in a fixed order
 * and throws, naming the first absent one. The public fields are final and set once, so each
 * binding refers to one inflated tree for its whole life.
 */
package com.jaltetix.jaltetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.view.TaImageView;
import com.jaltetix.jaltetix.app.view.TaTextView;

public final class TemplateChatPollBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TaImageView avatarImageView;

  @NonNull
  public final TaTextView footnote;

  @NonNull
  public final LinearLayout pollLayout;

  @NonNull
  public final LinearLayout pollQuestionsView;

  @NonNull
  public final TaTextView subsubtitle;

  @NonNull
  public final TaTextView subtitle;

  @NonNull
  public final TaTextView title;

  private TemplateChatPollBinding(@NonNull LinearLayout rootView,
      @NonNull TaImageView avatarImageView, @NonNull TaTextView footnote,
      @NonNull LinearLayout pollLayout, @NonNull LinearLayout pollQuestionsView,
      @NonNull TaTextView subsubtitle, @NonNull TaTextView subtitle, @NonNull TaTextView title) {
    this.rootView = rootView;
    this.avatarImageView = avatarImageView;
    this.footnote = footnote;
    this.pollLayout = pollLayout;
    this.pollQuestionsView = pollQuestionsView;
    this.subsubtitle = subsubtitle;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateChatPollBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no LayoutParams are built for the root from its layout_ attributes, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateChatPollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the parent only informs the root's LayoutParams. Attaching happens in the branch below
    // and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.template_chat_poll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateChatPollBinding bind(@NonNull View rootView) {
    // Throws with the resource name of the first required view that is missing.
    int id;
    missingId: {
      // The labeled block stands in for nested ifs: each failed lookup breaks out with id still
      // holding its ID. Example: if footnote is absent, the avatar check has passed, id is
      // R.id.footnote, and the exception names footnote even if later views are absent too.
      id = R.id.avatar_image_view;
      TaImageView avatarImageView = rootView.findViewById(id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.footnote;
      TaTextView footnote = rootView.findViewById(id);
      if (footnote == null) {
        break missingId;
      }

      id = R.id.poll_layout;
      LinearLayout pollLayout = rootView.findViewById(id);
      if (pollLayout == null) {
        break missingId;
      }

      id = R.id.poll_questions_view;
      LinearLayout pollQuestionsView = rootView.findViewById(id);
      if (pollQuestionsView == null) {
        break missingId;
      }

      id = R.id.subsubtitle;
      TaTextView subsubtitle = rootView.findViewById(id);
      if (subsubtitle == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TaTextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      // This ID comes from another package's R class; it matches only if the layout gives the
      // title view that same ID value.
      id = com.gani.lib.R.id.title;
      TaTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout. The arguments follow the constructor's order, and
      // several neighbouring parameters share a type, so a swap would still compile.
      return new TemplateChatPollBinding((LinearLayout) rootView, avatarImageView, footnote,
          pollLayout, pollQuestionsView, subsubtitle, subtitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
