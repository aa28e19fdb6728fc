/*
 * Binds a layout holding a CarActionView found by car_action_view. bind returns a binding whose
 * root is the given view cast to ConstraintLayout.
 */
package ru.belnolor.car.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.car.R;
import ru.belnolor.car.ui.common.view.actions.delegate.CarActionView;

public final class ViewDelegateCarActionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CarActionView actionView;

  private ViewDelegateCarActionBinding(@NonNull ConstraintLayout rootView,
      @NonNull CarActionView actionView) {
    this.rootView = rootView;
    this.actionView = actionView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDelegateCarActionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.car_action_view;
      CarActionView actionView = ViewBindings.findChildViewById(rootView, id);
      if (actionView == null) {
        break missingId;
      }

      // The cast comes after the lookup succeeds. A missing action view is therefore reported as
      // NullPointerException before a wrong root type could surface as ClassCastException.
      return new ViewDelegateCarActionBinding((ConstraintLayout) rootView, actionView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
