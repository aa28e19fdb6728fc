/*
 * Carries the rent invoice content: an optional header, UI blocks, and map data, namely a load
 * flag, route labels and a nullable route.
 */
package ru.belnolor.rent.invoice.domain.entity

import ru.belnolor.common.domain.entity.HeaderUiBlock
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.rent_route.RentsHistoryRouteUiBlock

data class RentInvoiceData(
    val header: HeaderUiBlock?,
    val blocks: List<UiBlock>,
    val shouldLoadMap: Boolean,
    val labels: List<MapRouteLabel>,
    val route: RentsHistoryRouteUiBlock?
) {
    data class MapRouteLabel(val title: String)
}
