package ru.belnolor.deli_dgis.map

import android.graphics.Rect

import ru.alneria.sdk.Future
import ru.alneria.sdk.map.Alignment
import ru.alneria.sdk.map.GestureManager
import ru.alneria.sdk.map.ImageData
import ru.alneria.sdk.map.TouchEventsObserver

/**
 * Exposes the map view operations needed by code that controls the map.
 */
interface DGisMapController {
    val gestureManager: GestureManager?
    val visibleRect: Rect

    fun setGravity(gravity: Int)

    fun setPadding(
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
    )

    /**
     * The returned Future completes when the SDK has applied the new position.
     */
    fun setCopyrightPosition(copyrightPosition: Alignment): Future<ImageData>?

    fun addTouchEventsObserver(observer: TouchEventsObserver)
}
