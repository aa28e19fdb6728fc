/*
 * Abstracts starting the ride route screen from the rent invoice, given a Context and params.
 */
package ru.belnolor.rent.invoice.navigation.starter

import android.content.Context
import ru.belnolor.rents_history_api.navigation.RideRouteStartParams

interface RideRouteFromRentInvoiceStarter {

    fun startRideRoute(context: Context, params: RideRouteStartParams)
}
