/*
 * Implements ViewBinding for a rating-widget details loading stub by returning its
 * ConstraintLayout rootView from getRoot.
 */
package ru.belnolor.profile_rating.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewRatingWidgetDetailsLoadStubBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
