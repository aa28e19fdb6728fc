/*
 * Binds an inflated cars-selling stub layout to typed references. bind looks up three image views
 * and a ShineLoaderView under the given root, in a fixed order, and wraps them with the root in an
 * immutable binding. The first child that cannot be found stops the lookup and becomes the subject
 * of the thrown exception.
 */
package ru.belnolor.cars_selling.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.cars_selling.R;
import ru.belnolor.components.view.ShineLoaderView;

public final class ViewCarsSellingStubBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView firstImage;

  @NonNull
  public final AppCompatImageView secondImage;

  @NonNull
  public final AppCompatImageView thirdImage;

  @NonNull
  public final ShineLoaderView loader;

  private ViewCarsSellingStubBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView firstImage, @NonNull AppCompatImageView secondImage,
      @NonNull AppCompatImageView thirdImage, @NonNull ShineLoaderView loader) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
    this.loader = loader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCarsSellingStubBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so that after a break it names exactly the first
    // missing view. For example, if stub_first_image is found but stub_second_image is not, the
    // error names stub_second_image.
    int id;
    missingId: {
      id = R.id.stub_first_image;
      AppCompatImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.stub_second_image;
      AppCompatImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.stub_third_image;
      AppCompatImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      id = R.id.stub_loader;
      ShineLoaderView loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded. The cast requires the root itself to be a
      // ConstraintLayout and fails with ClassCastException otherwise.
      return new ViewCarsSellingStubBinding((ConstraintLayout) rootView, firstImage, secondImage,
          thirdImage, loader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
