/*
 * Hosts a map view inflated from a layout and hands the caller a MapController once the map and
 * its style are ready. initMap asks for the map asynchronously, loadStyle passes styleUrl to the
 * style builder and sets the result, and notifyMapReady wraps the map, the view, the layer ids and
 * the sources into the controller given to the callback. The on...Map methods each look the inner
 * view up by Ids.mapView and call one of its methods, so the host must forward its lifecycle calls
 * here.
 */
package ru.belnolor.deli_mapbox

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style
import delimap.Ids
import delimap.Layouts
import delimap.MapController
import mapdata.MapSource

class MapBoxMapView(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(context, attrs) {

    init {
        // Attaches the layout as children of this FrameLayout, which is what lets every later
        // lookup of Ids.mapView succeed.
        inflate(context, Layouts.mapBoxMapView, this)
    }

    private fun loadStyle(
        styleUrl: String,
        callback: (MapController) -> Unit,
        view: MapBoxMapView,
        layerIds: List<String>,
        sources: List<MapSource>,
        mapboxMap: MapboxMap,
    ) {
        // The controller is built inside the style callback, so the caller receives it only after
        // the style has been set.
        mapboxMap.setStyle(Style.Builder().f(styleUrl)) { style: Style ->
            notifyMapReady(callback, mapboxMap, view, layerIds, sources, style)
        }
    }

    private fun notifyMapReady(
        callback: (MapController) -> Unit,
        mapboxMap: MapboxMap,
        view: MapBoxMapView,
        layerIds: List<String>,
        sources: List<MapSource>,
        style: Style,
    ) {
        // The view passed in is this same view, passed through from initMap.
        callback(
            MapController(
                mapboxMap,
                view.findViewById<MapView>(Ids.mapView),
                layerIds,
                sources,
            )
        )
    }

    fun initMap(
        styleUrl: String,
        layerIds: List<String>,
        sources: List<MapSource>,
        callback: (MapController) -> Unit,
    ) {
        // If no view with this id is found, nothing is requested and the callback never runs.
        findViewById<MapView>(Ids.mapView)?.getMapAsync { mapboxMap ->
            loadStyle(styleUrl, callback, this, layerIds, sources, mapboxMap)
        }
    }

    fun onCreateMap(bundle: Bundle?) {
        findViewById<MapView>(Ids.mapView).A(bundle)
    }

    fun onStartMap() {
        findViewById<MapView>(Ids.mapView).B()
    }

    fun onResumeMap() {
        findViewById<MapView>(Ids.mapView).C()
    }

    fun onPauseMap() {
        findViewById<MapView>(Ids.mapView).D()
    }

    fun onStopMap() {
        findViewById<MapView>(Ids.mapView).E()
    }

    fun onSaveMap(bundle: Bundle?) {
        // A null bundle is ignored rather than forwarded.
        bundle?.let { findViewById<MapView>(Ids.mapView).F(it) }
    }

    fun onLowMemoryMap() {
        findViewById<MapView>(Ids.mapView).G()
    }

    fun onDestroyMap() {
        findViewById<MapView>(Ids.mapView).H()
    }
}
