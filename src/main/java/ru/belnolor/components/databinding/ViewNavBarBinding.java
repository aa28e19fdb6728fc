/*
 * Wraps a layout whose root is itself a NavBarView, returned by getRoot and also held in the
 * public navBar field as the same object. bind checks for null, then casts, so another root type
 * throws ClassCastException.
 */
package ru.belnolor.components.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import ru.belnolor.components.view.NavBarView;

public final class ViewNavBarBinding implements ViewBinding {
  @NonNull
  private final NavBarView rootView;

  @NonNull
  public final NavBarView navBar;

  private ViewNavBarBinding(@NonNull NavBarView rootView, @NonNull NavBarView navBar) {
    this.rootView = rootView;
    this.navBar = navBar;
  }

  @Override
  @NonNull
  public NavBarView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNavBarBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    NavBarView navBar = (NavBarView) rootView;

    return new ViewNavBarBinding((NavBarView) rootView, navBar);
  }
}
