package ru.alneria.sdk.androidauto

import ru.alneria.sdk.map.Map
import ru.alneria.sdk.map.MapRenderer
import ru.alneria.sdk.map.MapSurfaceProvider

/**
 * A container of map components with rendering infrastructure.
 *
 * @property map A provider of an access to the [Map] state.
 * @property renderer A provider of an access to the [MapRenderer].
 * @property surfaceProvider A provider of an access to the [MapSurfaceProvider].
 */
public data class MapContainer(
    val map: Map,
    val renderer: MapRenderer,
    val surfaceProvider: MapSurfaceProvider
)
