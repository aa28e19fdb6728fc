/*
 * Implements ViewBinding with an ActionButton root; getRoot returns the rootView field typed as
 * ActionButton.
 */
package ru.belnolor.components.databinding;

import androidx.viewbinding.ViewBinding;

import ru.belnolor.deli_ui_kit.button.ActionButton;

public final class ViewUiBlockActionButtonBinding implements ViewBinding {
  private ActionButton rootView;

  @Override
  public ActionButton getRoot() {
    return rootView;
  }
}
