/*
 * View binding for the camera widget. bind looks up the preview by id beneath the given root and
 * wraps both views, failing when the preview is absent.
 */
package ru.belnolor.deli_camera_x.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.belnolor.deli_camera_x.R;

/**
 * The camera widget's views: the layout merges its preview into the widget, which is the root.
 */
public final class WidgetDeliCameraXBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PreviewView previewView;

  /**
   * Private, so instances come only from bind after its lookup has succeeded.
   */
  private WidgetDeliCameraXBinding(@NonNull FrameLayout rootView, @NonNull PreviewView previewView) {
    this.rootView = rootView;
    this.previewView = previewView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDeliCameraXBinding bind(@NonNull View rootView) {
    int id = R.id.previewView;
    PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
    // A missing preview throws at bind time with the id's resource name, rather than failing later
    // on first use.
    if (previewView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast requires the root to be a FrameLayout; any other view type throws
    // ClassCastException.
    return new WidgetDeliCameraXBinding((FrameLayout) rootView, previewView);
  }
}
