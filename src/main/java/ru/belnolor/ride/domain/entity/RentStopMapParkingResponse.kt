/*
 * Models the decoded reply for a map parking stop: a bottom sheet with a header, server-driven
 * modules and buttons, and a context giving the spot's address, coordinates, label and polygons.
 */
package ru.belnolor.ride.domain.entity

import kotlinx.serialization.Serializable
import ru.belnolor.address.domain.entity.MapAddressLabel
import ru.belnolor.address.domain.entity.MapAddressPolygons
import ru.belnolor.core_entity.entity.common.LatLon
import ru.belnolor.core_entity.entity.deli_kit.SheetHeader
import ru.belnolor.core_entity.entity.sdui.SduiButton
import ru.belnolor.core_entity.entity.sdui.SduiModule

/**
 * With kotlinx.serialization, sheet and context have no defaults, so their keys must appear in the
 * input, even as null, or decoding fails.
 */
@Serializable
data class RentStopMapParkingResponse(
    val sheet: BottomSheet?,
    val context: Context?,
) {
    /**
     * Each nested class defaults every field to null, so any of its keys may be left out of the
     * input.
     */
    @Serializable
    data class AddressDestination(
        val formatted: String? = null,
        val country: String? = null,
        val city: String? = null,
        val region: String? = null,
        val street: String? = null,
        val building: String? = null
    )

    @Serializable
    data class BottomSheet(
        val header: SheetHeader? = null,
        val modules: List<SduiModule>? = null,
        val buttons: List<SduiButton>? = null
    )

    @Serializable
    data class Context(
        val address: AddressDestination? = null,
        val coordinates: LatLon? = null,
        val label: MapAddressLabel? = null,
        val polygons: MapAddressPolygons? = null
    )
}
