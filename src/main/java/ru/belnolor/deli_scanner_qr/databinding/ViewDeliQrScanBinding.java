/*
 * View binding for the QR scan layout. bind finds the camera child by its id and pairs it with the
 * root. The constructor is private, so bind is the only way to build one, and each instance holds
 * both views for its whole life.
 */
package ru.belnolor.deli_scanner_qr.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.belnolor.deli_camera_x.ui.DeliCameraXWidget;
import ru.belnolor.deli_scanner_qr.R;

/**
 * The QR scan widget's views: the layout merges its camera into the widget, which is the root.
 */
public final class ViewDeliQrScanBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final DeliCameraXWidget camera;

  private ViewDeliQrScanBinding(@NonNull CoordinatorLayout rootView, @NonNull DeliCameraXWidget camera) {
    this.rootView = rootView;
    this.camera = camera;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDeliQrScanBinding bind(@NonNull View rootView) {
    int id = R.id.qr_scan_camera;
    DeliCameraXWidget camera = ViewBindings.findChildViewById(rootView, id);
    // A missing camera fails at once with the resource name of the absent id, so no binding with a
    // null camera is ever built.
    if (camera == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast throws if the given root is not a CoordinatorLayout.
    return new ViewDeliQrScanBinding((CoordinatorLayout) rootView, camera);
  }
}
