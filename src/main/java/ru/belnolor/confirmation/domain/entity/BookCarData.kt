/*
 * Holds one consent flag about showing partner cars when booking.
 */
package ru.belnolor.confirmation.domain.entity

data class BookCarData(
    val showPartnerCarsConsent: Boolean
)
