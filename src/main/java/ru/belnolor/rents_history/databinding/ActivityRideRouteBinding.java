/*
 * Binds the ride route screen layout. bind checks, in a fixed order, that eight required children
 * exist under the given root, then packs them and the root (cast to ConstraintLayout) into an
 * immutable holder. The first missing child stops the search, and its resource name is reported in
 * a NullPointerException. Callers therefore get either a fully populated binding or an exception,
 * never a partial one. Views are exposed as public final fields, and the root is exposed through
 * getRoot.
 */
package ru.belnolor.rents_history.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.view.ShineLoaderView;
import ru.belnolor.design_system.components.page_header.PageHeader;
import ru.belnolor.rents_history.R;
import ru.belnolor.rents_history.ui.ride_route.view.DateSwitcher;

public final class ActivityRideRouteBinding implements ViewBinding {
  private final ConstraintLayout root;
  public final CoordinatorLayout coordinatorLayout;
  public final FrameLayout contentFrame;
  public final DateSwitcher dateSwitcher;
  public final FragmentContainerView fragmentContainer;
  public final ShineLoaderView loaderView;
  public final PageHeader pageHeader;
  public final FrameLayout topFrame;
  public final FrameLayout bottomFrame;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private ActivityRideRouteBinding(ConstraintLayout root, CoordinatorLayout coordinatorLayout,
      FrameLayout contentFrame, DateSwitcher dateSwitcher, FragmentContainerView fragmentContainer,
      ShineLoaderView loaderView, PageHeader pageHeader, FrameLayout topFrame,
      FrameLayout bottomFrame) {
    this.root = root;
    this.coordinatorLayout = coordinatorLayout;
    this.contentFrame = contentFrame;
    this.dateSwitcher = dateSwitcher;
    this.fragmentContainer = fragmentContainer;
    this.loaderView = loaderView;
    this.pageHeader = pageHeader;
    this.topFrame = topFrame;
    this.bottomFrame = bottomFrame;
  }

  public static ActivityRideRouteBinding bind(final View rootView) {
    // Each step stores the id before searching, so when a lookup returns null and breaks out of
    // the labelled block, id still holds the one that failed.
    int id;
    missingId: {
      id = R.id.coordinator;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.date_switcher;
      DateSwitcher dateSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (dateSwitcher == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The loaderView field is found under ride_route_loader. The field name and the id differ,
      // so a layout rename must follow the id.
      id = R.id.ride_route_loader;
      ShineLoaderView loaderView = ViewBindings.findChildViewById(rootView, id);
      if (loaderView == null) {
        break missingId;
      }

      id = R.id.page_header;
      PageHeader pageHeader = ViewBindings.findChildViewById(rootView, id);
      if (pageHeader == null) {
        break missingId;
      }

      id = R.id.top_frame;
      FrameLayout topFrame = ViewBindings.findChildViewById(rootView, id);
      if (topFrame == null) {
        break missingId;
      }

      id = R.id.bottom_frame;
      FrameLayout bottomFrame = ViewBindings.findChildViewById(rootView, id);
      if (bottomFrame == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ActivityRideRouteBinding((ConstraintLayout) rootView, coordinatorLayout,
          contentFrame, dateSwitcher, fragmentContainer, loaderView, pageHeader, topFrame,
          bottomFrame);
    }
    // The label and this local can both be named missingId because labels live in their own
    // namespace. The message carries the id's full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

}
