/*
 * Wraps a layout whose root is also a NavBarView, shaped like ViewNavBarBinding: getRoot and the
 * public navBar field share one object. bind throws NullPointerException for a null root and
 * ClassCastException for any root that is not a NavBarView.
 */
package ru.belnolor.components.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import ru.belnolor.components.view.NavBarView;

public final class ViewNavBarDelibuttonBinding implements ViewBinding {
  @NonNull
  private final NavBarView rootView;

  @NonNull
  public final NavBarView navBar;

  private ViewNavBarDelibuttonBinding(@NonNull NavBarView rootView, @NonNull NavBarView navBar) {
    this.rootView = rootView;
    this.navBar = navBar;
  }

  @Override
  @NonNull
  public NavBarView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNavBarDelibuttonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    NavBarView navBar = (NavBarView) rootView;

    return new ViewNavBarDelibuttonBinding((NavBarView) rootView, navBar);
  }
}
