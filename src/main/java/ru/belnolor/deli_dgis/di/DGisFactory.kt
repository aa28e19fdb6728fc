/*
 * Factory functions that build the map-side pieces. Two functions adapt either a Compose map state
 * or a MapView to the shared DGisMapController interface. Another turns a file and render mode
 * into SDK MapOptions. The last wires the marker, polygon, polyline and circle mappers into a
 * DGisMapObjectStore around one z-index manager and one image manager.
 */
package ru.belnolor.deli_dgis.di

import ru.belnolor.deli_dgis.data.DGisRenderMode
import ru.belnolor.deli_dgis.data.DGisSource
import ru.belnolor.deli_dgis.map.DGisImageManager
import ru.belnolor.deli_dgis.map.DGisMapController
import ru.belnolor.deli_dgis.map.DGisMapObjectStore
import ru.belnolor.deli_dgis.map.DGisZIndexManager
import ru.belnolor.deli_dgis.mapper.DGisCircleMapper
import ru.belnolor.deli_dgis.mapper.DGisMarkerMapper
import ru.belnolor.deli_dgis.mapper.DGisPolygonMapper
import ru.belnolor.deli_dgis.mapper.DGisPolylineMapper
import ru.alneria.sdk.Context
import ru.alneria.sdk.File
import ru.alneria.sdk.Future
import ru.alneria.sdk.compose.map.CopyrightMargins
import ru.alneria.sdk.compose.map.MapComposableState
import ru.alneria.sdk.map.Alignment
import ru.alneria.sdk.map.GestureManager
import ru.alneria.sdk.map.ImageData
import ru.alneria.sdk.map.MapOptions
import ru.alneria.sdk.map.MapRenderMode
import ru.alneria.sdk.map.MapView
import ru.alneria.sdk.map.TouchEventsObserver
import ru.alneria.sdk.platform.Locale

/**
 * The visible area is not cached: visibleRectProvider is called again on every read of
 * visibleRect.
 */
internal fun createComposeMapController(
    composableState: MapComposableState,
    visibleRectProvider: () -> androidx.compose.ui.geometry.Rect,
): DGisMapController {
    return object : DGisMapController {
        override val gestureManager: GestureManager?
            get() = composableState.gestureManager()

        override val visibleRect: android.graphics.Rect
            get() {
                val composeRect = visibleRectProvider()
                // toInt truncates toward zero, so a Compose edge at 10.7 becomes 10 in the Android
                // Rect.
                val androidRect = android.graphics.Rect(
                    composeRect.left.toInt(),
                    composeRect.top.toInt(),
                    composeRect.right.toInt(),
                    composeRect.bottom.toInt(),
                )
                return androidRect
            }

        override fun addTouchEventsObserver(observer: TouchEventsObserver) {
            // This is a plain assignment to a single property, so a second call replaces the
            // earlier observer instead of keeping both.
            composableState.touchEventsObserver = observer
        }

        override fun setGravity(gravity: Int) {
            composableState.setCopyrightGravity(gravity)
        }

        override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
            composableState.setCopyrightMargins(CopyrightMargins(left, top, right, bottom))
        }

        /**
         * Hands the alignment to takeSnapshot and returns that future unchanged.
         */
        override fun setCopyrightPosition(copyrightPosition: Alignment): Future<ImageData>? {
            return composableState.takeSnapshot(copyrightPosition)
        }
    }
}

internal fun createMapViewController(
    mapView: MapView,
): DGisMapController {
    return object : DGisMapController {
        override val gestureManager: GestureManager?
            get() = mapView.gestureManager

        override val visibleRect: android.graphics.Rect
            get() {
                // getGlobalVisibleRect fills this rect in place with the view's visible area in
                // root coordinates; its boolean result is discarded.
                val androidRect = android.graphics.Rect()
                mapView.getGlobalVisibleRect(androidRect)
                return androidRect
            }

        override fun addTouchEventsObserver(observer: TouchEventsObserver) {
            mapView.setTouchEventsObserver(observer)
        }

        override fun setGravity(gravity: Int) {
            mapView.setCopyrightGravity(gravity)
        }

        override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
            mapView.setCopyrightMargins(left, top, right, bottom)
        }

        override fun setCopyrightPosition(copyrightPosition: Alignment): Future<ImageData>? {
            return mapView.takeSnapshot(copyrightPosition)
        }
    }
}

internal fun createMapOptions(
    mapStyle: File?,
    mapRenderMode: DGisRenderMode,
): MapOptions {
    return MapOptions().also { mapOptions ->
        mapStyle?.also { mapOptions.setStyleFile(it) }
        mapOptions.setRenderMode(
            when (mapRenderMode) {
                DGisRenderMode.Surface -> MapRenderMode.SURFACE
                DGisRenderMode.Texture -> MapRenderMode.TEXTURE
            }
        )
    }
}

internal fun createMapObjectStore(
    dGisContext: Context,
    localSources: List<DGisSource>,
): DGisMapObjectStore {
    // The same zIndexManager instance goes to the marker, polygon and circle mappers but not the
    // polyline mapper. The same imageManager goes to both the marker mapper and the store.
    val zIndexManager = DGisZIndexManager(localSources)
    val imageManager = DGisImageManager(dGisContext)
    val markerMapper = DGisMarkerMapper(imageManager, zIndexManager)
    val polygonMapper = DGisPolygonMapper(zIndexManager)
    val polylineMapper = DGisPolylineMapper()
    val circleMapper = DGisCircleMapper(zIndexManager)
    return DGisMapObjectStore(
        markerMapper = markerMapper,
        polylineMapper = polylineMapper,
        polygonMapper = polygonMapper,
        circleMapper = circleMapper,
        imageManager = imageManager,
    )
}

internal fun List<String>.toLocales(): List<Locale> {
    // Strings for which makeLocale returns null are dropped, and the survivors keep their order,
    // so ["x", "ru"] can yield a single locale.
    return mapNotNull { localeString ->
        Locale.makeLocale(localeString)
    }
}
