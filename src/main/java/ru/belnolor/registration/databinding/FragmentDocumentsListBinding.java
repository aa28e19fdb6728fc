package ru.belnolor.registration.databinding;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

/**
 * This binding has no bind method. It only exposes whatever the root field holds.
 */
public final class FragmentDocumentsListBinding implements ViewBinding {
  private CoordinatorLayout root;

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }
}
