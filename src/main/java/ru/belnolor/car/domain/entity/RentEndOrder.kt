/*
 * Closed set of two cases: EndFirst with nullable stop params, or RentOnly with ended-rent data.
 */
package ru.belnolor.car.domain.entity

import ru.belnolor.car.domain.entity.rent.StopRentParams

sealed class RentEndOrder {

    data class EndFirst(val params: StopRentParams?) : RentEndOrder()

    data class RentOnly(val data: RentEndData) : RentEndOrder()
}
