/*
 * Binds a FrameLayout root to its RideReviewCard child so callers reach the card through a field
 * instead of a search. bind resolves the child by id and builds the object; if no match is found,
 * it throws instead of returning a partly filled binding.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;
import ru.belnolor.design_system.components.ride_review_card.RideReviewCard;

public final class ViewDelegateRideReviewCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RideReviewCard rideReviewCard;

  private ViewDelegateRideReviewCardBinding(@NonNull FrameLayout rootView,
      @NonNull RideReviewCard rideReviewCard) {
    this.rootView = rootView;
    this.rideReviewCard = rideReviewCard;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDelegateRideReviewCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.r1;
      // The generic result is assigned as a RideReviewCard, so a view with this id but of another
      // type fails with ClassCastException here.
      RideReviewCard rideReviewCard = ViewBindings.findChildViewById(rootView, id);
      if (rideReviewCard == null) {
        break missingId;
      }

      return new ViewDelegateRideReviewCardBinding((FrameLayout) rootView, rideReviewCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
