/*
 * Navigation arguments for starting booking confirmation: tariff, confirmation and optional extra
 * parameters go to the ConfirmationStartParams base, while car, chosen insurance IDs and source
 * stay booking-specific.
 */
package ru.belnolor.confirmation_booking.navigation

import ru.belnolor.confirmation.domain.entity.ConfirmationParams
import ru.belnolor.confirmation.navigation.params.ConfirmationStartParams
import ru.belnolor.confirmation_booking.domain.entity.BookingConfirmationSource

data class BookingConfirmationStartParams(
    override val tariffId: String,
    override val confirmation: String?,
    val carId: String,
    val selectedInsurancesIds: List<String>,
    val source: BookingConfirmationSource,
    override val additionalParams: ConfirmationParams? = null,
) : ConfirmationStartParams(tariffId, confirmation, additionalParams)
