/*
 * Holds a ConstraintLayout root and the RentInfo view it contains, resolved by bind from the
 * resource id R.id.q1. Callers pass the inflated root to bind and then read rentInfo or getRoot;
 * both references stay fixed for the object's life.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;
import ru.belnolor.design_system.components.rent_info.RentInfo;

public final class ViewDelegateRentInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RentInfo rentInfo;

  private ViewDelegateRentInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull RentInfo rentInfo) {
    this.rootView = rootView;
    this.rentInfo = rentInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDelegateRentInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.q1;
      RentInfo rentInfo = ViewBindings.findChildViewById(rootView, id);
      if (rentInfo == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, so bind must be
      // given the layout's own root.
      return new ViewDelegateRentInfoBinding((ConstraintLayout) rootView, rentInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
