/*
 * Exposes a FrameLayout root through the ViewBinding getRoot contract, with no child views held.
 */
package ru.belnolor.picker.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class ActivityPickerBinding implements ViewBinding {
  private FrameLayout rootView;

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
