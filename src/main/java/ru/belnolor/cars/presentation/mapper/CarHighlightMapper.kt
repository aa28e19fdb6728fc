/*
 * Turns a CarHighlight into 2GIS marker options. The icon bitmap is built from a background image
 * URL and reused through an in-memory cache keyed by that URL.
 */
package ru.belnolor.cars.presentation.mapper

import android.graphics.Bitmap
import android.util.LruCache
import ru.belnolor.cars.domain.entity.CarHighlight
import ru.belnolor.cars.presentation.builder.CarHighlightMarkerBuilder
import ru.belnolor.deli_dgis.data.DGisMarkers
import ru.belnolor.deli_dgis.extensions.toGeoPoint

class CarHighlightMapper(
    private val markerBuilder: CarHighlightMarkerBuilder
) {

    /**
     * Holds at most 30 bitmaps. LruCache counts each entry as one by default, so the limit is per
     * bitmap, not per byte.
     */
    private val bitmapCache = LruCache<String, Bitmap>(30)

    suspend fun toCarHighlightMarker(
        index: Int,
        carHighlight: CarHighlight,
        bgImageUrl: String
    ): DGisMarkers.Options {
        // On a cache miss this suspends on markerBuilder and stores the result, so later calls
        // with the same URL skip building.
        val bitmap = bitmapCache.get(bgImageUrl)
            ?: markerBuilder.buildMarker(bgImageUrl)
                .also { bitmapCache.put(bgImageUrl, it) }

        return DGisMarkers.Options(
            id = carHighlight.id,
            location = carHighlight.position.toGeoPoint(),
            icon = DGisMarkers.Options.Icon(
                image = bitmap
            ),
            rotation = carHighlight.rotation + 180F / 2,
            zIndex = index
        )
    }

    private companion object
}
