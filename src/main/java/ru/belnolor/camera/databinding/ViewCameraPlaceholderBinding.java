/*
 * Exposes a plain View root through ViewBinding, with no child view references.
 */
package ru.belnolor.camera.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class ViewCameraPlaceholderBinding implements ViewBinding {
  private View rootView;

  @Override
  public View getRoot() {
    return rootView;
  }
}
