/*
 * Exposes a FragmentContainerView as this layout's root through the ViewBinding contract by
 * returning the stored rootView field.
 */
package ru.belnolor.rent.invoice.databinding;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

public final class ActivityRentInvoiceBinding implements ViewBinding {
  @NonNull
  private FragmentContainerView rootView;

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }
}
