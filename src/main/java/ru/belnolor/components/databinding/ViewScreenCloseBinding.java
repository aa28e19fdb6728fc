/*
 * Keeps a root view in a field and returns it from getRoot, ViewBinding's single method.
 */
package ru.belnolor.components.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewScreenCloseBinding implements ViewBinding {
  private View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
