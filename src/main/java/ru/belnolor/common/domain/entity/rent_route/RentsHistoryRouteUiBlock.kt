/*
 * A UiBlock holding a route's start and end dates and addresses as text, plus RouteParamsDate.
 */
package ru.belnolor.common.domain.entity.rent_route

import ru.belnolor.common.domain.entity.UiBlock

data class RentsHistoryRouteUiBlock(
    val startDate: String,
    val startAddress: String,
    val endDate: String,
    val endAddress: String,
    val params: RouteParamsDate,
) : UiBlock()
