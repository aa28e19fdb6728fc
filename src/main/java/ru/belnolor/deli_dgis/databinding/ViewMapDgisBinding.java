/*
 * Wraps a root view together with the map container found beneath it by id. bind fails at once if
 * the container is absent.
 */
package ru.belnolor.deli_dgis.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.deli_dgis.R;

/**
 * Binding for view_map_dgis, a merge layout inflated into DGisMapView: the container the map
 * view is added to.
 */
public final class ViewMapDgisBinding implements ViewBinding {
    private final View rootView;

    public final FrameLayout mapContainer;

    private ViewMapDgisBinding(View rootView, FrameLayout mapContainer) {
        this.rootView = rootView;
        this.mapContainer = mapContainer;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ViewMapDgisBinding bind(View rootView) {
        int id = R.id.mapContainer;
        // findChildViewById searches the root's descendants. The cast assumes the view with this
        // id is a FrameLayout.
        FrameLayout mapContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        // A missing container throws NullPointerException with the id's resource name.
        if (mapContainer == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root is kept as a plain View, so any view type is accepted here.
        return new ViewMapDgisBinding(rootView, mapContainer);
    }
}
