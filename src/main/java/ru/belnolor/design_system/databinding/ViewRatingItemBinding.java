/*
 * Holds one ConstraintLayout field and returns it from getRoot, the only ViewBinding method this
 * class implements.
 */
package ru.belnolor.design_system.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewRatingItemBinding implements ViewBinding {
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
