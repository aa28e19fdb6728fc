/*
 * Binds a recommendation layout: a FrameLayout root with one RatingRecommendation child. bind
 * searches the root for the recommendation id and returns the binding, or throws a
 * NullPointerException that carries the resource name of that id.
 */
package ru.belnolor.profile_rating.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.profile_rating.R;
import ru.belnolor.profile_rating.ui.rating_details.view.RatingRecommendation;

public final class ViewDelegateRatingRecommendationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RatingRecommendation recommendation;

  private ViewDelegateRatingRecommendationBinding(@NonNull FrameLayout rootView,
      @NonNull RatingRecommendation recommendation) {
    this.rootView = rootView;
    this.recommendation = recommendation;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDelegateRatingRecommendationBinding bind(@NonNull View rootView) {
    int id;
    // Only one id is checked, so a break always means the recommendation view is absent from the
    // root.
    missingId: {
      id = R.id.recommendation;
      RatingRecommendation recommendation = ViewBindings.findChildViewById(rootView, id);
      if (recommendation == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast; any other root type fails with
      // ClassCastException.
      return new ViewDelegateRatingRecommendationBinding((FrameLayout) rootView, recommendation);
    }
    // The exception message uses the full resource name rather than the raw int id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
