/*
 * Exposes a PhotoPreviewView root through ViewBinding; getRoot returns that custom type, so
 * callers need no cast.
 */
package ru.belnolor.camera.databinding;

import androidx.viewbinding.ViewBinding;

import ru.belnolor.camera.ui.view.photo_preview.PhotoPreviewView;

public final class LayoutPhotoPreviewBinding implements ViewBinding {
  private PhotoPreviewView rootView;

  @Override
  public PhotoPreviewView getRoot() {
    return rootView;
  }
}
