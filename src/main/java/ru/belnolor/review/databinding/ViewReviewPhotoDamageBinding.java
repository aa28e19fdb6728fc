/*
 * Binds a ConstraintLayout-rooted photo item to fields for a Chip24, an image, a ShineLoaderView
 * and a divider. bind finds each child under rootView by id in a fixed order and returns the
 * binding only when all four exist. The first absent id ends the search and becomes the resource
 * name in the thrown NullPointerException.
 */
package ru.belnolor.review.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.view.ShineLoaderView;
import ru.belnolor.design_system.components.chip_24.Chip24;
import ru.belnolor.review.R;

public final class ViewReviewPhotoDamageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Chip24 chip;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final ShineLoaderView loaderView;

  @NonNull
  public final View divider;

  private ViewReviewPhotoDamageBinding(@NonNull ConstraintLayout rootView, @NonNull Chip24 chip,
      @NonNull AppCompatImageView imageView, @NonNull View divider,
      @NonNull ShineLoaderView loaderView) {
    this.rootView = rootView;
    this.chip = chip;
    this.imageView = imageView;
    this.divider = divider;
    this.loaderView = loaderView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewReviewPhotoDamageBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.h;
      Chip24 chip = ViewBindings.findChildViewById(rootView, id);
      if (chip == null) {
        break missingId;
      }

      id = R.id.p;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.q;
      // The divider is typed as plain View, so any view class with id q passes. The other three
      // lookups also fail with ClassCastException when the found view has another class.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.r;
      ShineLoaderView loaderView = ViewBindings.findChildViewById(rootView, id);
      if (loaderView == null) {
        break missingId;
      }

      // The root cast happens only after every lookup succeeds, so a root that is not a
      // ConstraintLayout throws ClassCastException here, not the missing-view error.
      return new ViewReviewPhotoDamageBinding((ConstraintLayout) rootView, chip, imageView, divider,
          loaderView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(
        rootView.getResources().getResourceName(id)));
  }
}
