/*
 * Describes one rent by id and state, with nullable car, refuel, destination zone and payment
 * details. It always carries analytics data and a flag for whether other cars may be shown.
 */
package ru.belnolor.rent.domain.entity

import ru.belnolor.cars.domain.entity.Car
import ru.belnolor.geo_zones.domain.entity.GeoZone
import ru.belnolor.rent.domain.entity.inner.PaymentInfo
import ru.belnolor.rent.domain.entity.inner.RentAnalyticsData
import ru.belnolor.rent.domain.entity.inner.RentRefuelInfo

data class Rent(
    val id: String,
    val car: Car?,
    val state: RentState,
    val refuel: RentRefuelInfo?,
    val destinationZone: GeoZone?,
    val analyticsData: RentAnalyticsData,
    val isShowingOtherCarsAllowed: Boolean,
    val paymentInfo: PaymentInfo?,
)
