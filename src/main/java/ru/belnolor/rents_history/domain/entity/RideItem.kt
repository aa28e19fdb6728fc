/*
 * Summarises one ride for a list: its start, car, cost, incidents, a map flag, optional payment
 * info and an optional extra entry; RidesData collects these.
 */
package ru.belnolor.rents_history.domain.entity

import ru.belnolor.common.domain.entity.rent_route.RentIncident
import java.util.Date
import ru.belnolor.common.domain.entity.CarBasic
import ru.belnolor.common.domain.entity.CostInfo
import ru.belnolor.common.domain.entity.UiBlock

data class RideItem(
    val rentId: String,
    val startedAt: StartedAt,
    val car: CarBasic,
    val cost: CostInfo,
    val shouldLoadMap: Boolean,
    val payInfo: PayInfo?,
    val incidents: List<RentIncident>,
    val extra: RentsHistoryExtrasUiBlock.Extra?,
) {
    /**
     * Keeps a display title alongside the Date the ride started.
     */
    data class StartedAt(val title: String, val date: Date)
}
