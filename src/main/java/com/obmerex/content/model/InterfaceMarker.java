/*
 * Contract for clusterable map items that also supply ready MarkerOptions for rendering.
 */
package com.obmerex.content.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterItem;

public interface InterfaceMarker extends ClusterItem {

    LatLng getPosition();

    MarkerOptions getMarker();
}
