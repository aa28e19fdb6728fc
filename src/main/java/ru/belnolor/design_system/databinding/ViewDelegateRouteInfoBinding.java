/*
 * Pairs a ConstraintLayout root with the RouteInfo view found under it by id, giving typed access
 * to both after one lookup in bind. The fields are final and set only by the private constructor,
 * which bind calls after the lookup succeeds.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;
import ru.belnolor.design_system.components.route_info.RouteInfo;

public final class ViewDelegateRouteInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RouteInfo routeInfo;

  private ViewDelegateRouteInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull RouteInfo routeInfo) {
    this.rootView = rootView;
    this.routeInfo = routeInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDelegateRouteInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.u1;
      RouteInfo routeInfo = ViewBindings.findChildViewById(rootView, id);
      if (routeInfo == null) {
        break missingId;
      }

      return new ViewDelegateRouteInfoBinding((ConstraintLayout) rootView, routeInfo);
    }
    // Turns the numeric id into its resource name so the exception text identifies which view
    // could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
