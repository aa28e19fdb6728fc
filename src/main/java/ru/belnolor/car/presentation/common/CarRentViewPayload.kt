/*
 * Bundles everything the content mappers take in one value; rent and rentTitle may be null.
 */
package ru.belnolor.car.presentation.common

import ru.belnolor.car.domain.entity.RentTitle
import ru.belnolor.rent.domain.entity.Rent

data class CarRentViewPayload(
    val expandOffset: Float,
    val rent: Rent?,
    val dataState: CarRentDataState,
    val actionsHeight: Int,
    val rentTitle: RentTitle?
)
