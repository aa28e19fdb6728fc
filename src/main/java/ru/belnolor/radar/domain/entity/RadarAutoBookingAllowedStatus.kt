/*
 * Closed set of auto-booking verdicts: Allowed, NeedForBankCard or NeedForPayInvoice, none
 * carrying data.
 */
package ru.belnolor.radar.domain.entity

sealed class RadarAutoBookingAllowedStatus {

    object Allowed : RadarAutoBookingAllowedStatus()

    object NeedForBankCard : RadarAutoBookingAllowedStatus()

    object NeedForPayInvoice : RadarAutoBookingAllowedStatus()
}
