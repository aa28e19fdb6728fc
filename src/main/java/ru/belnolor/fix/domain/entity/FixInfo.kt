/*
 * Holds a tariff id, optional confirmation and destination, plus display texts and untyped blocks;
 * the destination pairs a location with a radius.
 */
package ru.belnolor.fix.domain.entity

import ru.belnolor.util.data.LatLon

data class FixInfo(
    val tariffId: String,
    val confirmation: String?,
    val uiData: UiData,
    val destinationData: DestinationData?
) {

    data class UiData(
        val title: String,
        val label: String,
        val address: String,
        val uiBlocks: List<*>,
    )

    data class DestinationData(
        val location: LatLon,
        val radius: Int
    )
}
