/*
 * Declares an error-stub view binding with only a root field, and nothing in the class assigns it.
 */
package ru.belnolor.insurance.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewInsuranceErrorStubBinding implements ViewBinding {
  // Never assigned, so getRoot() returns null.
  private ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
