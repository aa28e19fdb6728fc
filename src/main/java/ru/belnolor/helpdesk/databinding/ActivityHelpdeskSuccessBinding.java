/*
 * Implements the ViewBinding contract with a single FrameLayout root field that getRoot hands back
 * to callers.
 */
package ru.belnolor.helpdesk.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityHelpdeskSuccessBinding implements ViewBinding {
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
