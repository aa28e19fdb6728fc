/*
 * Exposes a ConstraintLayout as the root of a view binding: getRoot returns whatever the rootView
 * field holds.
 */
package ru.belnolor.review_ui.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewReviewStartLoadBinding implements ViewBinding {
  private ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
