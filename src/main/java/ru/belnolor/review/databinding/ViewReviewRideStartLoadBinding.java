/*
 * Exposes a ConstraintLayout as the root of a ViewBinding; it declares no child views and no bind
 * method.
 */
package ru.belnolor.review.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewReviewRideStartLoadBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
