/*
 * Binds the radar search container layout to typed fields. bind looks up the search area
 * coordinator, then the guideline, then the radius view by id, and wraps them with the root in one
 * instance whose fields never change. The first view that is absent stops binding with an
 * exception naming its id. getRoot returns the root the instance was built from.
 */
package ru.belnolor.radar.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.belnolor.radar.R;
import ru.belnolor.radar.ui.view.RadarRadiusView;

/**
 * Binding of the radar search container (layout c, root z): the search circle over the map, the guideline that bounds the map and the sheet's area.
 */
public final class FragmentRadarSearchContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CoordinatorLayout content;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final RadarRadiusView radius;

  private FragmentRadarSearchContainerBinding(@NonNull ConstraintLayout rootView, @NonNull CoordinatorLayout content, @NonNull Guideline guideline, @NonNull RadarRadiusView radius) {
    this.rootView = rootView;
    this.content = content;
    this.guideline = guideline;
    this.radius = radius;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRadarSearchContainerBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets a failed lookup break out while id still holds the id that was not
    // found. id is set before each lookup for that reason; without it, the error would name the
    // wrong view.
    missingId: {
      id = R.id.radar_search_area;
      CoordinatorLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.radar_search_guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.radar_search_radius;
      RadarRadiusView radius = ViewBindings.findChildViewById(rootView, id);
      if (radius == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a ConstraintLayout.
      return new FragmentRadarSearchContainerBinding((ConstraintLayout) rootView, content, guideline, radius);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
