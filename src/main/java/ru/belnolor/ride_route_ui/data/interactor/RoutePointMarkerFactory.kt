/*
 * Turns a route marker's drawable resource into a bitmap, caching results by icon tag in a
 * two-entry LRU cache.
 */
package ru.belnolor.ride_route_ui.data.interactor

import android.content.Context
import android.graphics.Bitmap
import android.util.LruCache
import ru.belnolor.rents_history_api.domain.entity.RouteMarker
import ru.belnolor.util.android.extensions.resourceToBitmap

internal class RoutePointMarkerFactory(private val context: Context) {

    companion object {
        private const val NULL_CACHE_SIZE = 2
    }

    private val bitmapCache = LruCache<String, Bitmap>(NULL_CACHE_SIZE)

    fun loadBitmap(routeMarker: RouteMarker): Bitmap? {
        val key = routeMarker.iconTag
        // Markers sharing an icon tag reuse the first cached bitmap even if their drawable ids
        // differ, while a failed conversion returns null, is not cached, and is retried on the
        // next call.
        return bitmapCache[key] ?: runCatching {
            context.resourceToBitmap(routeMarker.iconDrawableId).also {
                bitmapCache.put(key, it)
            }
        }.getOrNull()
    }
}
