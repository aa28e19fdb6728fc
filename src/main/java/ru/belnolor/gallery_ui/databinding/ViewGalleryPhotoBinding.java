/*
 * Gives typed access to a PhotoView, an AppCompatImageView and a SpinnerView inside a layout
 * rooted at a CoordinatorLayout. The bind method looks up each child by ID under the given root,
 * in a fixed order. It either builds the binding or throws, naming the first ID it could not find.
 */
package ru.belnolor.gallery_ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;

import ru.belnolor.components.view.SpinnerView;
import ru.belnolor.gallery_ui.R;

public final class ViewGalleryPhotoBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final PhotoView photoView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final SpinnerView spinnerView;

  private ViewGalleryPhotoBinding(@NonNull CoordinatorLayout root, @NonNull PhotoView photoView,
      @NonNull AppCompatImageView imageView, @NonNull SpinnerView spinnerView) {
    this.root = root;
    this.photoView = photoView;
    this.imageView = imageView;
    this.spinnerView = spinnerView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  /**
   * The id variable is reset before every lookup, so the failure path reports the one that
   * returned null. For example, with R.id.a found and R.id.b missing, the message names R.id.b and
   * R.id.c is never tried.
   */
  @NonNull
  public static ViewGalleryPhotoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.a;
      PhotoView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      id = R.id.b;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.c;
      SpinnerView spinnerView = ViewBindings.findChildViewById(rootView, id);
      if (spinnerView == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a CoordinatorLayout, even when all three
      // children were found.
      return new ViewGalleryPhotoBinding((CoordinatorLayout) rootView, photoView, imageView,
          spinnerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
