/*
 * Binds the views of a loading placeholder layout rooted in a ConstraintLayout: two image views
 * and a loader. bind resolves the three ids in order under the given root and returns a holder of
 * final fields, or throws naming the first id that is absent.
 */
package ru.belnolor.documents.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.view.ShineLoaderView;
import ru.belnolor.documents.R;

public final class ViewDocumentsLoadStubBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppCompatImageView firstImage;

  public final AppCompatImageView secondImage;

  public final ShineLoaderView loaderView;

  private ViewDocumentsLoadStubBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView firstImage, @NonNull AppCompatImageView secondImage,
      @NonNull ShineLoaderView loaderView) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.loaderView = loaderView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDocumentsLoadStubBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.firstImage;
      AppCompatImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.secondImage;
      AppCompatImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      // The id here is stubLoaderView while the field is named loaderView, so the layout must keep
      // this id, not loaderView, for the lookup to succeed.
      id = R.id.stubLoaderView;
      ShineLoaderView loaderView = ViewBindings.findChildViewById(rootView, id);
      if (loaderView == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root of any other type fails with ClassCastException
      // even when all three children exist.
      return new ViewDocumentsLoadStubBinding((ConstraintLayout) rootView, firstImage, secondImage,
          loaderView);
    }
    // Builds the error from the resource name of the last id tried. With firstImage present and
    // secondImage absent, the message names secondImage and stubLoaderView is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
