/*
 * Implements ViewBinding with a CoordinatorLayout root, and getRoot hands back the rootView field.
 */
package ru.belnolor.delikyc.databinding;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentKycBinding implements ViewBinding {
  private CoordinatorLayout rootView;

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }
}
