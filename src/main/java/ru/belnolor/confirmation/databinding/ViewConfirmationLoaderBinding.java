/*
 * Implements ViewBinding for a layout rooted at a ConstraintLayout, and getRoot returns the stored
 * rootLayout field.
 */
package ru.belnolor.confirmation.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewConfirmationLoaderBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootLayout;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }
}
