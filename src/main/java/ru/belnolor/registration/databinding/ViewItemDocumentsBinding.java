/*
 * Exposes a ConstraintLayout as this layout's root through the ViewBinding contract; getRoot
 * returns the stored rootView field unchanged.
 */
package ru.belnolor.registration.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewItemDocumentsBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
