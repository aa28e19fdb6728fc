/*
 * Holds one FrameLayout field and returns it from getRoot, the only ViewBinding method this class
 * implements.
 */
package ru.belnolor.design_system.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewDelegateTabBinding implements ViewBinding {
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
