package ru.belnolor.deeplink.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

/**
 * root is never assigned here, so getRoot returns null.
 */
public final class ActivityDeeplinkBinding implements ViewBinding {
  private FrameLayout root;

  @Override
  public FrameLayout getRoot() {
    return root;
  }
}
