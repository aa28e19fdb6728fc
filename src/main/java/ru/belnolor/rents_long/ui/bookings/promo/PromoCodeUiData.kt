/*
 * Holds the promo code to display. When it is null, PromoCode shows its title item instead.
 */
package ru.belnolor.rents_long.ui.bookings.promo

import androidx.compose.runtime.Immutable

@Immutable
data class PromoCodeUiData(
    val promoCode: String?,
)
