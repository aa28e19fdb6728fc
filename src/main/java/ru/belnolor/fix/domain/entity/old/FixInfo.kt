/*
 * Deprecated model of a Fix result: a tariff id, an optional confirmation string, the texts,
 * blocks and optional badge shown in the UI, and an optional destination.
 */
package ru.belnolor.fix.domain.entity.old

import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.core_entity.entity.deli_kit.components.badge.Badge
import ru.belnolor.util.data.LatLon

@Deprecated("")
data class FixInfo(
    val tariffId: String,
    val confirmation: String?,
    val uiData: UiData,
    val destinationData: DestinationData?
) {
    /**
     * uiBlocks are the blocks the mapper made of the response's modules.
     */
    data class UiData(
        val title: String,
        val label: String,
        val address: String,
        val uiBlocks: List<UiBlock>,
        val badgeData: Badge?
    )

    /**
     * A point paired with an integer radius; FixInfo holds null here when it has no destination.
     */
    data class DestinationData(
        val location: LatLon,
        val radius: Int
    )
}
