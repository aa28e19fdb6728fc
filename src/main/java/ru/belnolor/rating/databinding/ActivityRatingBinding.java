/*
 * Exposes a FragmentContainerView as the root view through the ViewBinding contract, returning
 * whatever the rootView field holds.
 */
package ru.belnolor.rating.databinding;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

public final class ActivityRatingBinding implements ViewBinding {
  private FragmentContainerView rootView;

  @Override
  public FragmentContainerView getRoot() {
    return rootView;
  }
}
