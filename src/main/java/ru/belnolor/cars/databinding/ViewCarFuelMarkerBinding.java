/*
 * Exposes a ConstraintLayout field as the ViewBinding root, and getRoot returns that field; the
 * class declares no child view references.
 */
package ru.belnolor.cars.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewCarFuelMarkerBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootLayout;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }
}
