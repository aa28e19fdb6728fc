/*
 * Exposes only a FrameLayout root through getRoot, with no child view fields and no bind method to
 * fill it.
 */
package ru.belnolor.rating.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityRatingInfoBinding implements ViewBinding {
  @SuppressWarnings("unused")
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
