/*
 * Exposes a FullScreenErrorView as the root of a view binding through getRoot.
 */
package ru.belnolor.components.databinding;

import androidx.viewbinding.ViewBinding;

import ru.belnolor.components.view.FullScreenErrorView;

public final class StateLayoutDefaultErrorBinding implements ViewBinding {

  private FullScreenErrorView rootView;

  @Override
  public FullScreenErrorView getRoot() {
    return rootView;
  }
}
