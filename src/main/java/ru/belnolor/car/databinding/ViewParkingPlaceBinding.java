/*
 * Binds a layout with two TextInput fields. bind first casts the root to ConstraintLayout for
 * contentLayout, then looks up the first and second inputs by ID in that order. A null lookup ends
 * the labelled block, and the NullPointerException names the ID held in id.
 */
package ru.belnolor.car.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.car.R;
import ru.belnolor.design_system.components.text_input.TextInput;

public final class ViewParkingPlaceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextInput firstInput;

  @NonNull
  public final TextInput secondInput;

  private ViewParkingPlaceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull TextInput firstInput,
      @NonNull TextInput secondInput) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.firstInput = firstInput;
    this.secondInput = secondInput;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewParkingPlaceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Unlike in the other bindings, this cast runs before any lookup. A root that is not a
      // ConstraintLayout fails with ClassCastException before any child is searched.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.parking_first_input;
      TextInput firstInput = ViewBindings.findChildViewById(rootView, id);
      if (firstInput == null) {
        break missingId;
      }

      id = R.id.parking_second_input;
      TextInput secondInput = ViewBindings.findChildViewById(rootView, id);
      if (secondInput == null) {
        break missingId;
      }

      // The root and contentLayout are the same object.
      return new ViewParkingPlaceBinding((ConstraintLayout) rootView, contentLayout, firstInput,
          secondInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
