/*
 * Entry points into rent history: a plain start, the rents list, and ride or payment details, each
 * detail screen taking its own params type.
 */
package ru.belnolor.deeplink.navigation.starter

import android.content.Context

import ru.belnolor.rents_history_api.navigation.PaymentDetailsStartParams
import ru.belnolor.rents_history_api.navigation.RideDetailsStartParams

interface RentsHistoryFromDeeplinkStarter {

    fun start(context: Context)

    fun openRentsList(context: Context)

    fun openRideDetails(context: Context, params: RideDetailsStartParams)

    fun openPaymentDetails(context: Context, params: PaymentDetailsStartParams)
}
