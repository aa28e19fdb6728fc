/*
 * Binds a ConstraintLayout root holding three NumberPicker views. bind finds each picker below the
 * root in a fixed order with ViewBindings.findChildViewById, and throws with the missing id's name
 * as soon as one is absent. The root itself is also exposed as pickerLayout.
 */
package ru.belnolor.radar.databinding;

import android.view.View;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.radar.R;

public final class ViewRadarStartPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NumberPicker firstPicker;

  @NonNull
  public final NumberPicker secondPicker;

  @NonNull
  public final NumberPicker thirdPicker;

  @NonNull
  public final ConstraintLayout pickerLayout;

  private ViewRadarStartPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull NumberPicker firstPicker, @NonNull NumberPicker secondPicker,
      @NonNull NumberPicker thirdPicker, @NonNull ConstraintLayout pickerLayout) {
    this.rootView = rootView;
    this.firstPicker = firstPicker;
    this.secondPicker = secondPicker;
    this.thirdPicker = thirdPicker;
    this.pickerLayout = pickerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRadarStartPickerBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still set, so if Y and Z are found but a0 is not, the
    // error names R.id.a0.
    missingId: {
      id = R.id.Y;
      NumberPicker firstPicker = ViewBindings.findChildViewById(rootView, id);
      if (firstPicker == null) {
        break missingId;
      }

      id = R.id.Z;
      NumberPicker secondPicker = ViewBindings.findChildViewById(rootView, id);
      if (secondPicker == null) {
        break missingId;
      }

      id = R.id.a0;
      NumberPicker thirdPicker = ViewBindings.findChildViewById(rootView, id);
      if (thirdPicker == null) {
        break missingId;
      }

      // pickerLayout is the root itself rather than a looked-up child, so it and getRoot return
      // the same object. A root that is not a ConstraintLayout throws ClassCastException here,
      // after the three pickers were found.
      ConstraintLayout pickerLayout = (ConstraintLayout) rootView;

      return new ViewRadarStartPickerBinding((ConstraintLayout) rootView, firstPicker,
          secondPicker, thirdPicker, pickerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
