/*
 * Exposes a FrameLayout as the root view of a view binding, which getRoot hands back from its root
 * field.
 */
package ru.belnolor.debt.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class FragmentPayBinding implements ViewBinding {
  private FrameLayout root;

  @Override
  public FrameLayout getRoot() {
    return root;
  }
}
