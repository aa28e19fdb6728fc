/*
 * Binds a layout whose root is itself a StatusBarView, so rootView and statusBar name the same
 * object.
 */
package ru.belnolor.components.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import ru.belnolor.components.view.StatusBarView;

public final class ViewStatusBarPrimarydarkBinding implements ViewBinding {
  private final StatusBarView rootView;

  public final StatusBarView statusBar;

  private ViewStatusBarPrimarydarkBinding(StatusBarView rootView, StatusBarView statusBar) {
    this.rootView = rootView;
    this.statusBar = statusBar;
  }

  @Override
  public StatusBarView getRoot() {
    return rootView;
  }

  /**
   * Only a null check guards the cast: a null root throws NullPointerException with message
   * rootView, and a View of another class throws ClassCastException.
   */
  public static ViewStatusBarPrimarydarkBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    StatusBarView statusBar = (StatusBarView) rootView;

    return new ViewStatusBarPrimarydarkBinding((StatusBarView) rootView, statusBar);
  }
}
