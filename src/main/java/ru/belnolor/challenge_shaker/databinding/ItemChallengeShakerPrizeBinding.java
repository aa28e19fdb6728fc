/*
 * Binds one prize row of the challenge-shaker list. bind finds the title, icon, detail and price
 * views under the row root in that order and returns them with the root cast to ConstraintLayout.
 * A missing child stops the search at that id, whose resource name is put into the thrown
 * NullPointerException.
 */
package ru.belnolor.challenge_shaker.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.challenge_shaker.R;

public final class ItemChallengeShakerPrizeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView detailText;

  @NonNull
  public final AppCompatTextView priceText;

  private ItemChallengeShakerPrizeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatImageView icon,
      @NonNull AppCompatTextView detailText, @NonNull AppCompatTextView priceText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.icon = icon;
    this.detailText = detailText;
    this.priceText = priceText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChallengeShakerPrizeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.prize_title;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.prize_icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The detail text is found through R.id.shaker_subtitle, the same id
      // ItemChallengeShakerSubtitleBinding uses for its subtitle, so a row layout must carry a
      // view with that id and of AppCompatTextView type.
      id = R.id.shaker_subtitle;
      AppCompatTextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.prize_price;
      AppCompatTextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      return new ItemChallengeShakerPrizeBinding((ConstraintLayout) rootView, titleText, icon,
          detailText, priceText);
    }
    // Only reached by a break. getResourceName turns the int saved in id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
