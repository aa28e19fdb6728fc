/*
 * Binds a layout containing a SheetRecyclerView found by car_tips_list, with the root cast to
 * ConstraintLayout as the binding root.
 */
package ru.belnolor.car.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.car.R;
import ru.belnolor.components.view.SheetRecyclerView;

public final class WidgetCarTipsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SheetRecyclerView tipsList;

  private WidgetCarTipsBinding(@NonNull ConstraintLayout rootView,
      @NonNull SheetRecyclerView tipsList) {
    this.rootView = rootView;
    this.tipsList = tipsList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * If the list is not found, id still holds R.id.car_tips_list, and its resource name goes into
   * the thrown NullPointerException. The root is cast only after the list has been found.
   */
  @NonNull
  public static WidgetCarTipsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.car_tips_list;
      SheetRecyclerView tipsList = ViewBindings.findChildViewById(rootView, id);
      if (tipsList == null) {
        break missingId;
      }

      return new WidgetCarTipsBinding((ConstraintLayout) rootView, tipsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
