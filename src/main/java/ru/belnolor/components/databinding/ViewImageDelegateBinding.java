/*
 * Wraps a layout whose root is itself an ImageView, exposed both by getRoot and by the public
 * image field, which hold the same object. bind only rejects null and casts the root, so any other
 * view type throws ClassCastException.
 */
package ru.belnolor.components.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewImageDelegateBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  /**
   * Imageview.
   */
  @NonNull
  public final ImageView image;

  private ViewImageDelegateBinding(@NonNull ImageView rootView, @NonNull ImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewImageDelegateBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ImageView image = (ImageView) rootView;

    return new ViewImageDelegateBinding((ImageView) rootView, image);
  }
}
