/*
 * Exposes a CoordinatorLayout as the root view of a view binding, which getRoot returns from the
 * stored root field.
 */
package ru.belnolor.core.databinding;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentBaseSheetBinding implements ViewBinding {
  private CoordinatorLayout root;

  @Override
  public CoordinatorLayout getRoot() {
    return root;
  }
}
