/*
 * Binds a ConstraintLayout root that contains one AppCompatTextView for the zoom level. The root
 * doubles as the container field, so only the text view is looked up, and if it is missing bind
 * throws with the name of its ID.
 */
package ru.belnolor.camera.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.camera.R;

public final class ViewDelegateCameraZoomLevelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatTextView zoomLevelText;

  private ViewDelegateCameraZoomLevelBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull AppCompatTextView zoomLevelText) {
    this.rootView = rootView;
    this.container = container;
    this.zoomLevelText = zoomLevelText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDelegateCameraZoomLevelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is used directly because findChildViewById never matches the root itself. The
      // cast throws ClassCastException before any lookup if the root is not a ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.y;
      AppCompatTextView zoomLevelText = ViewBindings.findChildViewById(rootView, id);
      if (zoomLevelText == null) {
        break missingId;
      }

      return new ViewDelegateCameraZoomLevelBinding((ConstraintLayout) rootView, container,
          zoomLevelText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
