/*
 * Keeps up to ten rendered route bitmaps in memory, keyed by screen and route id, so the same
 * route cached on two screens is stored twice.
 */
package ru.belnolor.ride_route_ui.data.interactor

import android.graphics.Bitmap
import androidx.collection.LruCache

internal class RouteCache {

    private val cache: LruCache<String, Bitmap> by lazy { LruCache<String, Bitmap>(10) }

    /**
     * For example, id "42" on screen "history" gives the key "history-42".
     */
    private fun buildKey(id: String, screenKey: String) =
        "$screenKey-$id"

    fun getBitmap(id: String, screenKey: String): Bitmap? =
        cache[buildKey(id, screenKey)]

    fun putBitmap(id: String, screenKey: String, bitmap: Bitmap) {
        cache.put(buildKey(id, screenKey), bitmap)
    }

    private companion object
}
