/*
 * Declares a view binding with only a root field, which no constructor or bind method sets.
 */
package ru.belnolor.input_field.databinding;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityInputFieldBinding implements ViewBinding {
  // Never assigned, so getRoot() returns null.
  private CoordinatorLayout rootView;

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }
}
