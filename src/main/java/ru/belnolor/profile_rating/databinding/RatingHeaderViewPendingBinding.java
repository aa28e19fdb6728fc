/*
 * Binds a ConstraintLayout root to a title text view, two RatingPendingProgressIndicator views and
 * the two FrameLayouts named as their containers. The static bind method resolves the five
 * children by id in field order. It either builds the binding through the private constructor or
 * throws for the first child it cannot find.
 */
package ru.belnolor.profile_rating.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.profile_rating.R;
import ru.belnolor.profile_rating.ui.rating_details.rating_header.progress_indicator.RatingPendingProgressIndicator;

public final class RatingHeaderViewPendingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView pendingRatingTitle;

  @NonNull
  public final RatingPendingProgressIndicator progressIndicatorFirst;

  @NonNull
  public final FrameLayout progressIndicatorFirstContainer;

  @NonNull
  public final FrameLayout progressIndicatorSecondContainer;

  /**
   * Declared last and looked up last in bind; the field order, the lookup order and the
   * constructor argument order all match.
   */
  @NonNull
  public final RatingPendingProgressIndicator progressIndicatorSecond;

  /**
   * Both indicators share one type, so swapping progressIndicatorFirst and progressIndicatorSecond
   * at the call site would still compile; bind passes them in declared order.
   */
  private RatingHeaderViewPendingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView pendingRatingTitle,
      @NonNull RatingPendingProgressIndicator progressIndicatorFirst,
      @NonNull FrameLayout progressIndicatorFirstContainer,
      @NonNull FrameLayout progressIndicatorSecondContainer,
      @NonNull RatingPendingProgressIndicator progressIndicatorSecond) {
    this.rootView = rootView;
    this.pendingRatingTitle = pendingRatingTitle;
    this.progressIndicatorFirst = progressIndicatorFirst;
    this.progressIndicatorFirstContainer = progressIndicatorFirstContainer;
    this.progressIndicatorSecondContainer = progressIndicatorSecondContainer;
    this.progressIndicatorSecond = progressIndicatorSecond;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RatingHeaderViewPendingBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this block skips the constructor and goes to the throw, with id holding the
    // failed lookup.
    missingId: {
      id = R.id.K;
      AppCompatTextView pendingRatingTitle = ViewBindings.findChildViewById(rootView, id);
      if (pendingRatingTitle == null) {
        break missingId;
      }

      id = R.id.Q;
      // The result is cast to RatingPendingProgressIndicator on assignment, so a view of another
      // class under this id throws ClassCastException instead of breaking out.
      RatingPendingProgressIndicator progressIndicatorFirst = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicatorFirst == null) {
        break missingId;
      }

      id = R.id.h0;
      FrameLayout progressIndicatorFirstContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicatorFirstContainer == null) {
        break missingId;
      }

      id = R.id.s0;
      FrameLayout progressIndicatorSecondContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicatorSecondContainer == null) {
        break missingId;
      }

      id = R.id.J0;
      RatingPendingProgressIndicator progressIndicatorSecond = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicatorSecond == null) {
        break missingId;
      }

      // Runs only after all five lookups succeed; the root must be a ConstraintLayout or this cast
      // throws.
      return new RatingHeaderViewPendingBinding((ConstraintLayout) rootView, pendingRatingTitle,
          progressIndicatorFirst, progressIndicatorFirstContainer, progressIndicatorSecondContainer,
          progressIndicatorSecond);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
