/*
 * Wraps one CarPrice as a booking's price for kotlinx.serialization.
 */
package ru.belnolor.rents_long_api.domain.entity.booking

import kotlinx.serialization.Serializable
import ru.belnolor.rents_long_api.domain.entity.common.CarPrice

/**
 * CarPrice needs its own serializer for this to compile.
 */
@Serializable
data class BookingPrices(
    val price: CarPrice
)
