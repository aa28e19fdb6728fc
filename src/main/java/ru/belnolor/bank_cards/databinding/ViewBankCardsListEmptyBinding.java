/*
 * Holds a ConstraintLayout root and returns it from getRoot to satisfy ViewBinding, with no child
 * view fields.
 */
package ru.belnolor.bank_cards.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewBankCardsListEmptyBinding implements ViewBinding {
  private ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
