/*
 * Abstracts opening ride details from the rent invoice; the caller supplies a Context and start
 * params.
 */
package ru.belnolor.rent.invoice.navigation.starter

import android.content.Context
import ru.belnolor.rents_history_api.navigation.RideDetailsStartParams

interface RentsHistoryFromRentInvoiceStarter {

    fun openRideDetails(context: Context, params: RideDetailsStartParams)
}
