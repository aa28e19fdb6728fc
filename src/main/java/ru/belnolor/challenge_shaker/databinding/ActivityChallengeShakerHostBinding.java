/*
 * Implements ViewBinding for the shaker host screen by returning the ConstraintLayout held in its
 * private rootView field.
 */
package ru.belnolor.challenge_shaker.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityChallengeShakerHostBinding implements ViewBinding {
  private ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
