/*
 * Binds the rides list fragment layout. bind finds a RecyclerView, a loader and a map preview stub
 * under the root, in that order, and returns them with the root cast to ConstraintLayout. The
 * first child that is not found stops binding with a NullPointerException naming its resource id.
 */
package ru.belnolor.rents_history.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.view.ShineLoaderView;
import ru.belnolor.rents_history.R;
import ru.belnolor.ride_route_ui.ui.view.MapPreviewStubView;

public final class FragmentRidesBinding implements ViewBinding {
  private final ConstraintLayout root;
  public final RecyclerView recyclerView;
  public final ShineLoaderView loaderView;
  public final MapPreviewStubView mapPreview;

  /**
   * Private, so every instance comes from bind with all three views present.
   */
  private FragmentRidesBinding(ConstraintLayout root, RecyclerView recyclerView,
      ShineLoaderView loaderView, MapPreviewStubView mapPreview) {
    this.root = root;
    this.recyclerView = recyclerView;
    this.loaderView = loaderView;
    this.mapPreview = mapPreview;
  }

  public static FragmentRidesBinding bind(final View rootView) {
    int id;
    missingId: {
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

      // Checked last, so if the list or loader is also missing, that earlier id is reported
      // instead.
      id = R.id.map_preview;
      MapPreviewStubView mapPreview = ViewBindings.findChildViewById(rootView, id);
      if (mapPreview == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException.
      return new FragmentRidesBinding((ConstraintLayout) rootView, recyclerView, loaderView,
          mapPreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

}
