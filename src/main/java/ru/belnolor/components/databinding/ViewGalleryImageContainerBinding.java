/*
 * Binds an image container layout to its loader, image and wrapping frame. bind looks the three up
 * by id in the order loader, image, frame, and builds the binding only when all are present. The
 * first missing one is reported by resource name in a NullPointerException. The root is kept as a
 * plain View.
 */
package ru.belnolor.components.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.R;
import ru.belnolor.components.view.ShineLoaderView;

public final class ViewGalleryImageContainerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Изображение.
   */
  @NonNull
  public final AppCompatImageView image;

  /**
   * Лоадер.
   */
  @NonNull
  public final ShineLoaderView imageLoader;

  /**
   * Фрейм изображения.
   */
  @NonNull
  public final FrameLayout imageWrapper;

  /**
   * All three views come straight from bind; the constructor order, loader before image, matches
   * the lookup order rather than the field order.
   */
  private ViewGalleryImageContainerBinding(@NonNull View rootView,
      @NonNull ShineLoaderView imageLoader, @NonNull AppCompatImageView image,
      @NonNull FrameLayout imageWrapper) {
    this.rootView = rootView;
    this.imageLoader = imageLoader;
    this.image = image;
    this.imageWrapper = imageWrapper;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGalleryImageContainerBinding bind(@NonNull View rootView) {
    int id;
    // Each check breaks with id still set to the view just searched, which the lines after the
    // block turn into the error message.
    missingId: {
      id = R.id.k0;
      ShineLoaderView imageLoader = ViewBindings.findChildViewById(rootView, id);
      if (imageLoader == null) {
        break missingId;
      }

      id = R.id.o0;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.q0;
      FrameLayout imageWrapper = ViewBindings.findChildViewById(rootView, id);
      if (imageWrapper == null) {
        break missingId;
      }

      return new ViewGalleryImageContainerBinding(rootView, imageLoader, image, imageWrapper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
