/*
 * Holds a NavBarView root field and returns it from getRoot, with the return type narrowed from
 * View to NavBarView.
 */
package ru.belnolor.components.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import ru.belnolor.components.view.NavBarView;

public final class ViewNavBarTransparentDarkBinding implements ViewBinding {
  private NavBarView rootView;

  @Override
  @NonNull
  public NavBarView getRoot() {
    return rootView;
  }
}
