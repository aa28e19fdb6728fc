/*
 * Binds a ConstraintLayout to three AppCompatImageView children looked up by id, and also exposes
 * the root as the layout field. bind casts the given view first, then looks up R.id.g, R.id.h and
 * R.id.i in that order. It throws a NullPointerException naming the first of these ids it cannot
 * find.
 */
package ru.belnolor.debug.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.debug.R;

public final class ViewDebugLoaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final AppCompatImageView firstImage;

  @NonNull
  public final AppCompatImageView secondImage;

  @NonNull
  public final AppCompatImageView thirdImage;

  private ViewDebugLoaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull AppCompatImageView firstImage,
      @NonNull AppCompatImageView secondImage, @NonNull AppCompatImageView thirdImage) {
    this.root = rootView;
    this.layout = layout;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ViewDebugLoaderBinding bind(@NonNull View view) {
    int id;
    missingId: {
      // The cast runs before any lookup and before id is set; this compiles because no break can
      // be reached yet. A wrong root type fails here with ClassCastException.
      ConstraintLayout layout = (ConstraintLayout) view;

      id = R.id.g;
      AppCompatImageView firstImage = ViewBindings.findChildViewById(view, R.id.g);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.h;
      AppCompatImageView secondImage = ViewBindings.findChildViewById(view, R.id.h);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.i;
      AppCompatImageView thirdImage = ViewBindings.findChildViewById(view, R.id.i);
      if (thirdImage == null) {
        break missingId;
      }

      // The view is passed twice because root and layout are separate fields that refer to the
      // same object.
      return new ViewDebugLoaderBinding((ConstraintLayout) view, layout, firstImage, secondImage,
          thirdImage);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
