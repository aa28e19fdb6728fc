/*
 * Wraps a view that is itself an ActionButton in a view binding, with no child lookups.
 */
package ru.belnolor.components.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import ru.belnolor.deli_ui_kit.button.ActionButton;

public final class ViewActionButtonDelegateBinding implements ViewBinding {

  /**
   * Same object as rootView, because bind passes the one root view for both.
   */
  @NonNull
  public final ActionButton actionButton;

  @NonNull
  private final ActionButton rootView;

  private ViewActionButtonDelegateBinding(@NonNull ActionButton rootView,
      @NonNull ActionButton actionButton) {
    this.rootView = rootView;
    this.actionButton = actionButton;
  }

  @Override
  @NonNull
  public ActionButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewActionButtonDelegateBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime, so a null root is rejected here with a
    // NullPointerException that names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not an ActionButton.
    ActionButton actionButton = (ActionButton) rootView;

    return new ViewActionButtonDelegateBinding((ActionButton) rootView, actionButton);
  }
}
