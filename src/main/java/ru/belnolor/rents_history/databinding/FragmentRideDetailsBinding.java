/*
 * Binds the ride details fragment layout. bind resolves six required children under the given
 * root, including a map preview stub, and returns a holder with the root cast to ConstraintLayout.
 * Lookups run in a fixed order and stop at the first null, whose resource name goes into a
 * NullPointerException. A binding therefore either has every view or is not created at all. Fields
 * are public final and are set once in the private constructor.
 */
package ru.belnolor.rents_history.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.view.ShineLoaderView;
import ru.belnolor.design_system.components.page_header.PageHeader;
import ru.belnolor.rents_history.R;
import ru.belnolor.ride_route_ui.ui.view.MapPreviewStubView;

public final class FragmentRideDetailsBinding implements ViewBinding {
  private final ConstraintLayout root;
  public final CoordinatorLayout coordinatorLayout;
  public final FrameLayout frameLayout;
  public final RecyclerView recyclerView;
  public final ShineLoaderView loaderView;
  public final MapPreviewStubView mapPreview;
  public final PageHeader pageHeader;

  private FragmentRideDetailsBinding(ConstraintLayout root, CoordinatorLayout coordinatorLayout,
      FrameLayout frameLayout, RecyclerView recyclerView, ShineLoaderView loaderView,
      MapPreviewStubView mapPreview, PageHeader pageHeader) {
    this.root = root;
    this.coordinatorLayout = coordinatorLayout;
    this.frameLayout = frameLayout;
    this.recyclerView = recyclerView;
    this.loaderView = loaderView;
    this.mapPreview = mapPreview;
    this.pageHeader = pageHeader;
  }

  /**
   * Takes an already inflated root; bind itself inflates nothing.
   */
  public static FragmentRideDetailsBinding bind(View rootView) {
    int id;
    // Each failed lookup breaks out of this block, skipping both the remaining lookups and the
    // constructor call below.
    missingId: {
      id = R.id.coordinator;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.content_frame;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.loader;
      ShineLoaderView loaderView = ViewBindings.findChildViewById(rootView, id);
      if (loaderView == null) {
        break missingId;
      }

      // The map preview is required like the other children, so a layout without map_preview makes
      // bind throw.
      id = R.id.map_preview;
      MapPreviewStubView mapPreview = ViewBindings.findChildViewById(rootView, id);
      if (mapPreview == null) {
        break missingId;
      }

      id = R.id.page_header;
      PageHeader pageHeader = ViewBindings.findChildViewById(rootView, id);
      if (pageHeader == null) {
        break missingId;
      }

      return new FragmentRideDetailsBinding((ConstraintLayout) rootView, coordinatorLayout,
          frameLayout, recyclerView, loaderView, mapPreview, pageHeader);
    }
    // id was set just before the lookup that failed, so the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

}
