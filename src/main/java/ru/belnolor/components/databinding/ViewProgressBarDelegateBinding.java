/*
 * Holds a ProgressBarView root field and hands it out from getRoot, typed as ProgressBarView
 * rather than View.
 */
package ru.belnolor.components.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import ru.belnolor.components.view.ProgressBarView;

public final class ViewProgressBarDelegateBinding implements ViewBinding {
  private ProgressBarView rootView;

  @Override
  @NonNull
  public ProgressBarView getRoot() {
    return rootView;
  }
}
