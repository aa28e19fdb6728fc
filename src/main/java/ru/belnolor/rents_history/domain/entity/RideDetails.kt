/*
 * Gathers one rent's details: car, incidents, UI blocks, and optional payment info and file URL,
 * plus a flag for loading the map.
 */
package ru.belnolor.rents_history.domain.entity

import ru.belnolor.common.domain.entity.rent_route.RentIncident
import ru.belnolor.common.domain.entity.CarBasic
import ru.belnolor.common.domain.entity.UiBlock

data class RideDetails(
    val rentId: String,
    val title: String,
    val car: CarBasic,
    val shouldLoadMap: Boolean,
    val incidents: List<RentIncident>,
    val items: List<UiBlock>,
    val payInfo: PayInfo?,
    val fileUrl: String?,
)
