/*
 * Presents a ConstraintLayout as a view binding root. getRoot returns the rootView field, and the
 * class declares no bind method.
 */
package ru.belnolor.car.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewCarTariffsLoaderBinding implements ViewBinding {
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
