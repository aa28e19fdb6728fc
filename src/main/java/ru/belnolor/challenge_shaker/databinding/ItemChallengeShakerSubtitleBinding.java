/*
 * Binds a subtitle row of the challenge-shaker list, which needs just one child: the
 * AppCompatTextView with id shaker_subtitle, found under the root and paired with the root cast to
 * ConstraintLayout.
 */
package ru.belnolor.challenge_shaker.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.challenge_shaker.R;

public final class ItemChallengeShakerSubtitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView subtitle;

  private ItemChallengeShakerSubtitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView subtitle) {
    this.rootView = rootView;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChallengeShakerSubtitleBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, a break here always means shaker_subtitle itself was not found, so the
    // error message always names that id.
    missingId: {
      id = R.id.shaker_subtitle;
      AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      return new ItemChallengeShakerSubtitleBinding((ConstraintLayout) rootView, subtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
