/*
 * Holds the select screen's map state, an optional job that delays map-idle handling, and at most
 * one zone per zone type.
 */
package ru.belnolor.address.presentation.select

import kotlinx.coroutines.Job
import ru.belnolor.address.presentation.select.data.AddressSelectMapState
import ru.belnolor.geo_zones.domain.entity.GeoZone
import ru.belnolor.geo_zones.domain.entity.GeoZoneType

data class AddressSelectViewPayload(
    val mapState: AddressSelectMapState,
    val mapIdleDelayer: Job?,
    val zones: Map<GeoZoneType, GeoZone>
)
