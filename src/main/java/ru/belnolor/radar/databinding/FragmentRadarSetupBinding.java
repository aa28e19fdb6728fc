/*
 * Binds the radar setup layout. bind resolves ten child views by id in this order: footer, params,
 * content, coordinator, guideline, location, start, search, radius and progress. It stores them
 * with the FrameLayout root as final fields. The first id not found ends the lookups and raises
 * NullPointerException with that id's resource name, so a partly bound object is never returned.
 * The private constructor assigns each field once, so a binding always reflects the hierarchy it
 * was created from.
 */
package ru.belnolor.radar.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.belnolor.components.view.DeliProgressView;
import ru.belnolor.components.view.LocationView;
import ru.belnolor.radar.R;
import ru.belnolor.radar.ui.setup.view.RadarParamsView;
import ru.belnolor.radar.ui.view.RadarRadiusView;

/**
 * Binding of the radar setup screen (layout d): the search circle, the location button, the parameters sheet in its coordinator, the footer with the start and search actions, and the progress.
 */
public final class FragmentRadarSetupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final RadarParamsView params;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final LocationView location;

  @NonNull
  public final Button primaryAction;

  @NonNull
  public final Button secondaryAction;

  @NonNull
  public final RadarRadiusView radius;

  @NonNull
  public final DeliProgressView progress;

  private FragmentRadarSetupBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout footer, @NonNull RadarParamsView params, @NonNull ConstraintLayout content, @NonNull CoordinatorLayout coordinator, @NonNull Guideline guideline, @NonNull LocationView location, @NonNull Button primaryAction, @NonNull Button secondaryAction, @NonNull RadarRadiusView radius, @NonNull DeliProgressView progress) {
    this.rootView = rootView;
    this.footer = footer;
    this.params = params;
    this.content = content;
    this.coordinator = coordinator;
    this.guideline = guideline;
    this.location = location;
    this.primaryAction = primaryAction;
    this.secondaryAction = secondaryAction;
    this.radius = radius;
    this.progress = progress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRadarSetupBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup so that the message built after the block names the
    // first missing view. For example, if the coordinator is absent, the exception names
    // radar_setup_coordinator and the guideline and later views are never looked up.
    missingId: {
      id = R.id.radar_setup_footer;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.radar_setup_params;
      RadarParamsView params = ViewBindings.findChildViewById(rootView, id);
      if (params == null) {
        break missingId;
      }

      id = R.id.radar_setup_content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.radar_setup_coordinator;
      CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.radar_setup_guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      // The location view is found under R.id.J, while every other id in this binding has the
      // radar_setup prefix.
      id = R.id.J;
      LocationView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      // The start button is stored as primaryAction and the search button as secondaryAction;
      // callers use these field names, not the ids.
      id = R.id.radar_setup_start;
      Button primaryAction = ViewBindings.findChildViewById(rootView, id);
      if (primaryAction == null) {
        break missingId;
      }

      id = R.id.radar_setup_search;
      Button secondaryAction = ViewBindings.findChildViewById(rootView, id);
      if (secondaryAction == null) {
        break missingId;
      }

      id = R.id.radar_setup_radius;
      RadarRadiusView radius = ViewBindings.findChildViewById(rootView, id);
      if (radius == null) {
        break missingId;
      }

      id = R.id.radar_setup_progress;
      DeliProgressView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // Casting the root to FrameLayout throws ClassCastException if a view of another type is
      // passed.
      return new FragmentRadarSetupBinding((FrameLayout) rootView, footer, params, content, coordinator, guideline, location, primaryAction, secondaryAction, radius, progress);
    }
    // Reached only through a break. getResourceName turns the numeric id into the
    // package-qualified name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
