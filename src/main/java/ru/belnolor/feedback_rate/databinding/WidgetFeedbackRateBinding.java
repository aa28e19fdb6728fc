/*
 * Gives typed access to the ride review card inside the feedback rate widget layout. Bind makes a
 * single lookup under the root and either returns a binding holding the root and the card, or
 * throws with the card's resource name. The root is kept as a plain View, so any root type is
 * accepted.
 */
package ru.belnolor.feedback_rate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.components.ride_review_card.RideReviewCard;
import ru.belnolor.feedback_rate.R;

public final class WidgetFeedbackRateBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RideReviewCard rideReviewCard;

  private WidgetFeedbackRateBinding(@NonNull View rootView,
      @NonNull RideReviewCard rideReviewCard) {
    this.rootView = rootView;
    this.rideReviewCard = rideReviewCard;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetFeedbackRateBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, the only way out through the break is a missing ride_review_card.
    missingId: {
      id = R.id.ride_review_card;
      RideReviewCard rideReviewCard = ViewBindings.findChildViewById(rootView, id);
      if (rideReviewCard == null) {
        break missingId;
      }
      // No cast is made, so unlike the sibling bindings this one cannot fail on the type of the
      // root view.
      return new WidgetFeedbackRateBinding(rootView, rideReviewCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
