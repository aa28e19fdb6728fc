/*
 * Map pins for a route's start and finish, each with an icon tag, a drawable id and a position.
 * Each subclass declares its own public position and passes its values up to the parent, which
 * keeps its own copy private.
 */
package ru.belnolor.rents_history_api.domain.entity

import java.io.Serializable

import ru.belnolor.util.data.LatLon

/**
 * Sealed, so Start and Finish are the only subclasses, and a when over a RouteMarker can cover
 * every case.
 */
sealed class RouteMarker(
    open val iconTag: String,
    open val iconDrawableId: Int,
    private val position: LatLon,
) : Serializable {

    /**
     * Start's iconTag defaults to "start" and Finish's to "finish".
     */
    data class Start constructor(
        override val iconTag: String = "start",
        override val iconDrawableId: Int,
        val position: LatLon,
    ) : RouteMarker(
        iconTag,
        iconDrawableId,
        position
    )

    data class Finish constructor(
        override val iconTag: String = "finish",
        override val iconDrawableId: Int,
        val position: LatLon
    ) : RouteMarker(
        iconTag,
        iconDrawableId,
        position
    )

    private companion object
}
