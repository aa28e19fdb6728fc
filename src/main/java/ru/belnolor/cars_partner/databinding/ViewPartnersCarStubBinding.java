/*
 * Implements ViewBinding with a root getter that returns whatever ConstraintLayout the private
 * rootView field currently holds.
 */
package ru.belnolor.cars_partner.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewPartnersCarStubBinding implements ViewBinding {
  private ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
