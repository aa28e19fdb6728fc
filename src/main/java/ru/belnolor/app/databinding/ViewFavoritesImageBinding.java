/*
 * Implements ViewBinding with a private ConstraintLayout root field that getRoot returns
 * unchanged; it exposes no child views.
 */
package ru.belnolor.app.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewFavoritesImageBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
