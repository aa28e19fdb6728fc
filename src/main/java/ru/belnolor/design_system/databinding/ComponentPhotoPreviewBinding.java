/*
 * Binds a photo-preview layout whose root must be a ConstraintLayout, holding a Chip24, an
 * AppCompatImageView and a FrameLayout found under R.id.u0, R.id.h1 and R.id.i1. bind checks the
 * three in that order and throws a NullPointerException naming the first missing ID; otherwise it
 * builds the binding through the private constructor.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;
import ru.belnolor.design_system.components.chip_24.Chip24;

public final class ComponentPhotoPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Chip24 chip;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final AppCompatImageView photo;

  private ComponentPhotoPreviewBinding(@NonNull ConstraintLayout rootView, @NonNull Chip24 chip,
      @NonNull FrameLayout frame, @NonNull AppCompatImageView photo) {
    this.rootView = rootView;
    this.chip = chip;
    this.frame = frame;
    this.photo = photo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentPhotoPreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.u0;
      Chip24 chip = ViewBindings.findChildViewById(rootView, id);
      if (chip == null) {
        break missingId;
      }

      id = R.id.h1;
      AppCompatImageView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.i1;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      // The cast happens only after all three lookups succeed. A non-ConstraintLayout root with a
      // missing child therefore reports the missing ID first, and otherwise fails here with
      // ClassCastException.
      return new ComponentPhotoPreviewBinding((ConstraintLayout) rootView, chip, frame, photo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
