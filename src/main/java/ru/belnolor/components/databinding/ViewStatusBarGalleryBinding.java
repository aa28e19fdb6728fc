/*
 * Implements ViewBinding for a StatusBarView root; getRoot returns the rootView field as typed, so
 * callers need no cast.
 */
package ru.belnolor.components.databinding;

import androidx.viewbinding.ViewBinding;

import ru.belnolor.components.view.StatusBarView;

public final class ViewStatusBarGalleryBinding implements ViewBinding {
  private StatusBarView rootView;

  @Override
  public StatusBarView getRoot() {
    return rootView;
  }
}
