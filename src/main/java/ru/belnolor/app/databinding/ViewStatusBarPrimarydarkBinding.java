/*
 * Implements ViewBinding with a StatusBarView as the root type, which getRoot returns unchanged;
 * there are no other fields.
 */
package ru.belnolor.app.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import ru.belnolor.components.view.StatusBarView;

public final class ViewStatusBarPrimarydarkBinding implements ViewBinding {
  @NonNull
  private StatusBarView rootView;

  @Override
  @NonNull
  public StatusBarView getRoot() {
    return rootView;
  }
}
