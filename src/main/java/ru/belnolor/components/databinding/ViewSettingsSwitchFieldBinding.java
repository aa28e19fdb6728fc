/*
 * Wraps a layout whose root is itself a DeliSwitchView, returned by getRoot and also exposed as
 * the public changeSwitch field; both hold the same object. bind does no child lookup. It fails
 * with NullPointerException on null or with ClassCastException on another view type.
 */
package ru.belnolor.components.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import ru.belnolor.components.view.DeliSwitchView;

public final class ViewSettingsSwitchFieldBinding implements ViewBinding {
  @NonNull
  private final DeliSwitchView rootView;

  @NonNull
  public final DeliSwitchView changeSwitch;

  private ViewSettingsSwitchFieldBinding(@NonNull DeliSwitchView rootView,
      @NonNull DeliSwitchView changeSwitch) {
    this.rootView = rootView;
    this.changeSwitch = changeSwitch;
  }

  @Override
  @NonNull
  public DeliSwitchView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSettingsSwitchFieldBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    DeliSwitchView changeSwitch = (DeliSwitchView) rootView;

    return new ViewSettingsSwitchFieldBinding((DeliSwitchView) rootView, changeSwitch);
  }
}
