/*
 * Exposes a view hierarchy's root through ViewBinding: getRoot returns whatever the private
 * rootView field holds.
 */
package ru.belnolor.cars.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class ViewSearchCarBinding implements ViewBinding {
  private View rootView;

  @Override
  public View getRoot() {
    return rootView;
  }
}
