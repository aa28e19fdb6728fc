/*
 * Wraps a ConstraintLayout root that holds four AppCompatImageView children and a ShineLoaderView,
 * and exposes each as a public final field. bind looks the five children up one at a time, in the
 * order first, second, third and fourth image and then the loader. It stops at the first one that
 * is absent, and only when all five are found does it cast the root and call the private
 * constructor.
 */
package ru.belnolor.constructor_booking.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.view.ShineLoaderView;
import ru.belnolor.constructor_booking.R;

public final class ViewConstructorBookingStubBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView firstImage;

  @NonNull
  public final AppCompatImageView fourthImage;

  @NonNull
  public final ShineLoaderView loaderView;

  @NonNull
  public final AppCompatImageView secondImage;

  @NonNull
  public final AppCompatImageView thirdImage;

  /**
   * Parameters run first, second, third and fourth image and then the loader, unlike the field
   * order; the four images share one type, so swapped arguments in bind would still compile and
   * silently mix up the fields.
   */
  private ViewConstructorBookingStubBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView firstImage, @NonNull AppCompatImageView secondImage,
      @NonNull AppCompatImageView thirdImage, @NonNull AppCompatImageView fourthImage,
      @NonNull ShineLoaderView loaderView) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.fourthImage = fourthImage;
    this.loaderView = loaderView;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewConstructorBookingStubBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to report its resource name.
    int id;
    missingId: {
      id = R.id.a;
      AppCompatImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.b;
      AppCompatImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.c;
      AppCompatImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      id = R.id.d;
      AppCompatImageView fourthImage = ViewBindings.findChildViewById(rootView, id);
      if (fourthImage == null) {
        break missingId;
      }

      id = R.id.e;
      ShineLoaderView loaderView = ViewBindings.findChildViewById(rootView, id);
      if (loaderView == null) {
        break missingId;
      }

      // The cast fails with ClassCastException, not the NullPointerException below, if the root
      // passed in is not a ConstraintLayout.
      return new ViewConstructorBookingStubBinding((ConstraintLayout) rootView, firstImage,
          secondImage, thirdImage, fourthImage, loaderView);
    }
    // getResourceName turns the integer id into its package:type/entry name for the message, and
    // it throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
