/*
 * Wraps an inflated map-toast container layout. bind looks up the single required MapToastView
 * under R.id.c1, casts the root to ConstraintLayout and stores both, so callers reach the views
 * through the public fields and getRoot. If the child is absent, bind throws a
 * NullPointerException that names the missing resource.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;
import ru.belnolor.design_system.components.map_toast.MapToastView;

public final class ComponentMapToastContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final MapToastView mapToastView;

  private ComponentMapToastContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull MapToastView mapToastView) {
    this.rootView = rootView;
    this.container = container;
    this.mapToastView = mapToastView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentMapToastContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.c1;
      MapToastView mapToastView = ViewBindings.findChildViewById(rootView, id);
      if (mapToastView == null) {
        break missingId;
      }

      // The root itself serves as the container, so container and getRoot refer to one object. A
      // root that is not a ConstraintLayout fails here with ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new ComponentMapToastContainerBinding((ConstraintLayout) rootView, container,
          mapToastView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
