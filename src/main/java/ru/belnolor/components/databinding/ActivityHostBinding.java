/*
 * Exposes a FragmentContainerView as the ViewBinding root. getRoot returns the private rootView
 * field with the narrowed type, so callers need no cast.
 */
package ru.belnolor.components.databinding;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

public final class ActivityHostBinding implements ViewBinding {
  private FragmentContainerView rootView;

  @Override
  public FragmentContainerView getRoot() {
    return rootView;
  }
}
