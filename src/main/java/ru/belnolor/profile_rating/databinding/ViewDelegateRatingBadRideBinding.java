/*
 * Binds a ConstraintLayout root to a single RatingBadRide child. bind finds the child by id
 * beneath the root and throws with the id's resource name if it is absent. Otherwise it casts the
 * root and builds the binding.
 */
package ru.belnolor.profile_rating.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.profile_rating.R;
import ru.belnolor.profile_rating.ui.rating_details.view.RatingBadRide;

public final class ViewDelegateRatingBadRideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RatingBadRide ratingBadRideView;

  private ViewDelegateRatingBadRideBinding(@NonNull ConstraintLayout rootView,
      @NonNull RatingBadRide ratingBadRideView) {
    this.rootView = rootView;
    this.ratingBadRideView = ratingBadRideView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDelegateRatingBadRideBinding bind(@NonNull View rootView) {
    // With only one child there is no labelled block; the id is used directly for both the lookup
    // and the error message.
    RatingBadRide ratingBadRideView = ViewBindings.findChildViewById(rootView, R.id.D0);
    if (ratingBadRideView == null) {
      throw new NullPointerException("Missing required view with ID: "
              .concat(rootView.getResources().getResourceName(R.id.D0)));
    }

    return new ViewDelegateRatingBadRideBinding((ConstraintLayout) rootView, ratingBadRideView);
  }
}
