/*
 * A MapView that queues Map callbacks until the view is attached. getMap only records a callback;
 * each attach posts a main-thread task that requests the map, runs every queued callback, then
 * empties the queue.
 */
package ru.alneria.sdk.compose.map.internal

import android.content.Context
import android.os.Handler
import android.os.Looper
import ru.alneria.sdk.map.Map
import ru.alneria.sdk.map.MapOptions
import ru.alneria.sdk.map.MapView

class MapViewInternal : MapView {

    /**
     * A set, so the same lambda instance registered twice runs once. Callbacks added after a flush
     * wait for the next attach.
     */
    private val readyMapCallbacks = mutableSetOf<(Map) -> Unit>()

    fun getMap(callback: (Map) -> Unit) {
        this.readyMapCallbacks.add(callback)
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, map: Map) : super(context, map)

    constructor(context: Context, options: MapOptions) : super(context, options)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Posting defers the map request until after the attach call has returned.
        Handler(Looper.getMainLooper()).post({
            this.getMapAsync { map ->
                readyMapCallbacks.forEach {
                    it(map)
                }
                readyMapCallbacks.clear()
            }
        })
    }
}
