/*
 * Presents a View as a view binding root. getRoot returns the rootView field, and no bind method
 * is declared.
 */
package ru.belnolor.car.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewCarTariffsPreviewLoaderBinding implements ViewBinding {
  private View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
