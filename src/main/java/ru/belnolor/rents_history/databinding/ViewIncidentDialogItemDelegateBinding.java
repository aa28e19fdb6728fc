/*
 * Wraps a root that is itself an IncidentDialogItemView and does no child lookups. bind checks for
 * null, casts the root, and stores the same object as both rootView and itemView, so getRoot and
 * itemView always return the same instance.
 */
package ru.belnolor.rents_history.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import ru.belnolor.rents_history.ui.ride_route.view.IncidentDialogItemView;

public final class ViewIncidentDialogItemDelegateBinding implements ViewBinding {
  @NonNull
  private final IncidentDialogItemView rootView;

  @NonNull
  public final IncidentDialogItemView itemView;

  private ViewIncidentDialogItemDelegateBinding(@NonNull IncidentDialogItemView rootView,
      @NonNull IncidentDialogItemView itemView) {
    this.rootView = rootView;
    this.itemView = itemView;
  }

  @Override
  @NonNull
  public IncidentDialogItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewIncidentDialogItemDelegateBinding bind(@NonNull View rootView) {
    // An explicit check, because @NonNull is only an annotation; a null root fails here with the
    // parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is any other view class.
    IncidentDialogItemView itemView = (IncidentDialogItemView) rootView;

    return new ViewIncidentDialogItemDelegateBinding((IncidentDialogItemView) rootView, itemView);
  }
}
