/*
 * Binds a ConstraintLayout root to one RatingBadRideGroupList child found by id. bind throws with
 * that id's resource name when the child is absent. Otherwise it returns a binding that holds the
 * cast root and the list.
 */
package ru.belnolor.profile_rating.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.profile_rating.R;
import ru.belnolor.profile_rating.ui.rating_details.view.RatingBadRideGroupList;

public final class ViewDelegateRatingBadRideGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RatingBadRideGroupList ratingBadRideGroupList;

  private ViewDelegateRatingBadRideGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull RatingBadRideGroupList ratingBadRideGroupList) {
    this.rootView = rootView;
    this.ratingBadRideGroupList = ratingBadRideGroupList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDelegateRatingBadRideGroupBinding bind(@NonNull View rootView) {
    RatingBadRideGroupList ratingBadRideGroupList = ViewBindings.findChildViewById(rootView, R.id.E0);
    if (ratingBadRideGroupList == null) {
      throw new NullPointerException("Missing required view with ID: "
              .concat(rootView.getResources().getResourceName(R.id.E0)));
    }

    // The root cast happens after the lookup, so a root that is not a ConstraintLayout throws
    // ClassCastException even though the child was found.
    return new ViewDelegateRatingBadRideGroupBinding((ConstraintLayout) rootView, ratingBadRideGroupList);
  }
}
