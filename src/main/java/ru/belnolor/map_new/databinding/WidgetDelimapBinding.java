/*
 * Binds the single map view under a caller-supplied root to a typed DGisMapView field. With the
 * constructor private and no inflate method offered, bind is the only way to build an instance.
 */
package ru.belnolor.map_new.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.deli_dgis.DGisMapView;
import ru.belnolor.map_new.R;

public final class WidgetDelimapBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final DGisMapView mapView;

  private WidgetDelimapBinding(@NonNull View rootView, @NonNull DGisMapView mapView) {
    this.rootView = rootView;
    this.mapView = mapView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDelimapBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its resource name.
    int id;
    missingId: {
      id = R.id.map_view;
      DGisMapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      return new WidgetDelimapBinding(rootView, mapView);
    }
    // Reached only when map_view is absent, and its full resource name goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
