/*
 * Implements the ViewBinding contract around a ConstraintLayout root field, which getRoot returns
 * to callers as is.
 */
package ru.belnolor.helpdesk.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewCategoryEmptySearchBinding implements ViewBinding {
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
