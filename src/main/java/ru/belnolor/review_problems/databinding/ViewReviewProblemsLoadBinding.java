/*
 * Exposes a ConstraintLayout through the ViewBinding interface via getRoot; it has no child fields
 * and no bind factory.
 */
package ru.belnolor.review_problems.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewReviewProblemsLoadBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
