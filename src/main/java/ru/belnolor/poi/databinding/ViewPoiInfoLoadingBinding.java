/*
 * Implements ViewBinding by returning the ConstraintLayout held in its rootView field from
 * getRoot().
 */
package ru.belnolor.poi.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewPoiInfoLoadingBinding implements ViewBinding {
  private ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
