/*
 * Wraps a layout whose root is itself an InactiveRecyclerView, returned by getRoot and also
 * exposed as the public recyclerView field; both refer to the same object. bind does no child
 * lookup, only the null check and the cast.
 */
package ru.belnolor.components.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import ru.belnolor.components.view.InactiveRecyclerView;

public final class ViewInsuranceExpandedDelegateBinding implements ViewBinding {
  @NonNull
  private final InactiveRecyclerView rootView;

  @NonNull
  public final InactiveRecyclerView recyclerView;

  private ViewInsuranceExpandedDelegateBinding(@NonNull InactiveRecyclerView rootView,
      @NonNull InactiveRecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public InactiveRecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInsuranceExpandedDelegateBinding bind(@NonNull View rootView) {
    // Casting null succeeds, so without this check bind would return a binding holding null views.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    InactiveRecyclerView recyclerView = (InactiveRecyclerView) rootView;

    return new ViewInsuranceExpandedDelegateBinding((InactiveRecyclerView) rootView, recyclerView);
  }
}
