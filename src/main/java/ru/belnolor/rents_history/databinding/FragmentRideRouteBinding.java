/*
 * Wraps an inflated ride-route screen with a ConstraintLayout root and exposes five typed
 * children: a coordinator, a date switcher, a page header, a loader and a frame. bind() finds them
 * by id in order a, e, g, k, q. The first one that is missing stops the search and raises an
 * exception naming that id's resource. Only when all five are present does it call the
 * constructor.
 */
package ru.belnolor.rents_history.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.view.ShineLoaderView;
import ru.belnolor.design_system.components.page_header.PageHeader;
import ru.belnolor.rents_history.R;
import ru.belnolor.rents_history.ui.ride_route.view.DateSwitcher;

public final class FragmentRideRouteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final DateSwitcher dateSwitcher;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final PageHeader header;

  @NonNull
  public final ShineLoaderView loader;

  /**
   * The parameter order (header, loader, frame) differs from the field order, but each field is
   * assigned by name.
   */
  private FragmentRideRouteBinding(@NonNull ConstraintLayout rootView,
      @NonNull CoordinatorLayout coordinator, @NonNull DateSwitcher dateSwitcher,
      @NonNull PageHeader header, @NonNull ShineLoaderView loader, @NonNull FrameLayout frame) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.dateSwitcher = dateSwitcher;
    this.frame = frame;
    this.header = header;
    this.loader = loader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRideRouteBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before searching, so a break leaves the failing id ready for the message
    // below.
    missingId: {
      id = R.id.a;
      CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.e;
      DateSwitcher dateSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (dateSwitcher == null) {
        break missingId;
      }

      id = R.id.g;
      PageHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.k;
      ShineLoaderView loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      // The frame is searched last, so a missing frame is reported only when the other four were
      // found.
      id = R.id.q;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      // Arguments must follow the constructor's order. All five types differ, so a misplaced one
      // fails to compile.
      return new FragmentRideRouteBinding((ConstraintLayout) rootView, coordinator, dateSwitcher,
          header, loader, frame);
    }
    // For example, if both g and q are absent, the message names g, since the search stops at the
    // first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
