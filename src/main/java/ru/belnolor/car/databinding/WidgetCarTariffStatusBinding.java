/*
 * Binds a layout that is a single InactiveRecyclerView. bind needs no child lookup and uses the
 * root as both the binding root and statusList.
 */
package ru.belnolor.car.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import ru.belnolor.components.view.InactiveRecyclerView;

public final class WidgetCarTariffStatusBinding implements ViewBinding {
  @NonNull
  private final InactiveRecyclerView rootView;

  @NonNull
  public final InactiveRecyclerView statusList;

  private WidgetCarTariffStatusBinding(@NonNull InactiveRecyclerView rootView,
      @NonNull InactiveRecyclerView statusList) {
    this.rootView = rootView;
    this.statusList = statusList;
  }

  @Override
  @NonNull
  public InactiveRecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetCarTariffStatusBinding bind(@NonNull View rootView) {
    // With no child IDs to look up, the only failure checked is a null root, reported as
    // NullPointerException with the message rootView. A root of another type fails at the cast
    // below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    InactiveRecyclerView statusList = (InactiveRecyclerView) rootView;

    return new WidgetCarTariffStatusBinding((InactiveRecyclerView) rootView, statusList);
  }
}
