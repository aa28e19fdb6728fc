package com.obmerex.utils;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.obmerex.content.model.InterfaceMarker;

/**
 * Draws each car with the pin it was built with, instead of the library's default marker.
 */
public class OwnIconRendered extends DefaultClusterRenderer<InterfaceMarker> {

    public OwnIconRendered(Context context, GoogleMap map, ClusterManager<InterfaceMarker> clusterManager) {
        super(context, map, clusterManager);
    }

    @Override
    protected void onBeforeClusterItemRendered(InterfaceMarker item, MarkerOptions markerOptions) {
        MarkerOptions own = item.getMarker();
        if (own != null) {
            markerOptions.icon(own.getIcon()).title(own.getTitle()).snippet(own.getSnippet());
        }
    }
}
