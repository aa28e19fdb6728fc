package ru.belnolor.sberpay.navigation

import java.io.Serializable

/**
 * Opens the SberPay screen: promoSlot names the place it is opened from (sent to the server as
 * the source of the link); destination tells whether the account is only bound or a payment
 * follows. Serializable so it travels in the fragment arguments.
 */
data class SberPayStartParams(
    val promoSlot: String,
    val destination: Destination = Destination.Bind
) : Serializable {

    sealed class Destination : Serializable {
        data object Bind : Destination()
        data object Pay : Destination()
    }
}
