/*
 * Binds a ConstraintLayout root to a Material LinearProgressIndicator, a text view and a Guideline
 * found beneath it. The static bind method looks the three up by id in that order. It returns a
 * binding only when all three exist, and otherwise throws naming the first missing id.
 */
package ru.belnolor.profile_rating.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import ru.belnolor.profile_rating.R;

public final class RatingHeaderViewPendingProgressIndicatorBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view passed to bind, after a cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearProgressIndicator linearProgressIndicator;

  @NonNull
  public final AppCompatTextView tvRatingProgress;

  @NonNull
  public final Guideline tvRatingProgressGuideline;

  private RatingHeaderViewPendingProgressIndicatorBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearProgressIndicator linearProgressIndicator,
      @NonNull AppCompatTextView tvRatingProgress,
      @NonNull Guideline tvRatingProgressGuideline) {
    this.rootView = rootView;
    this.linearProgressIndicator = linearProgressIndicator;
    this.tvRatingProgress = tvRatingProgress;
    this.tvRatingProgressGuideline = tvRatingProgressGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RatingHeaderViewPendingProgressIndicatorBinding bind(@NonNull View rootView) {
    int id;
    // Any break here skips the return, so the exception below reports the id from the lookup that
    // came back null.
    missingId: {
      id = R.id.A0;
      LinearProgressIndicator linearProgressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (linearProgressIndicator == null) {
        break missingId;
      }

      id = R.id.B0;
      AppCompatTextView tvRatingProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvRatingProgress == null) {
        break missingId;
      }

      id = R.id.C0;
      // The Guideline is required just like the visible views, and its absence fails the whole
      // bind.
      Guideline tvRatingProgressGuideline = ViewBindings.findChildViewById(rootView, id);
      if (tvRatingProgressGuideline == null) {
        break missingId;
      }

      // The cast of rootView runs last, after the three children have been found.
      return new RatingHeaderViewPendingProgressIndicatorBinding((ConstraintLayout) rootView,
          linearProgressIndicator, tvRatingProgress, tvRatingProgressGuideline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
