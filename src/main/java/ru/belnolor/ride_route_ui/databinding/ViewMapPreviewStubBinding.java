/*
 * Binds a layout whose root may be any View to the single DGisMapView child found by id. bind
 * either returns a binding that holds both or throws.
 */
package ru.belnolor.ride_route_ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.deli_dgis.DGisMapView;
import ru.belnolor.ride_route_ui.R;

public final class ViewMapPreviewStubBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final DGisMapView mapView;

  private ViewMapPreviewStubBinding(@NonNull View rootView, @NonNull DGisMapView mapView) {
    this.rootView = rootView;
    this.mapView = mapView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMapPreviewStubBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets the failed lookup jump past the return to the shared error path with
    // id still set.
    missingId: {
      id = R.id.c;
      DGisMapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      // The root is stored uncast, so getRoot returns a plain View and any view type can be passed
      // in.
      return new ViewMapPreviewStubBinding(rootView, mapView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
