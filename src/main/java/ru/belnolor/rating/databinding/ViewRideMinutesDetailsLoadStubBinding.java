/*
 * Presents a ConstraintLayout as the root of a view binding, returned by getRoot straight from the
 * root field.
 */
package ru.belnolor.rating.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewRideMinutesDetailsLoadStubBinding implements ViewBinding {
  private ConstraintLayout root;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }
}
