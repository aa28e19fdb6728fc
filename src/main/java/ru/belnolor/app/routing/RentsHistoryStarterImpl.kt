/*
 * Opens RentsHistoryHostActivity at a chosen destination: each public method picks a Destination
 * and hands it to launchRentsHistory, which wraps it in RentsHistoryStartParams and starts the
 * host activity. Detail methods carry their parameters inside the destination.
 */
package ru.belnolor.app.routing

import android.content.Context
import ru.belnolor.rents_history.ui.RentsHistoryHostActivity
import ru.belnolor.rents_history_api.navigation.PaymentDetailsStartParams
import ru.belnolor.rents_history_api.navigation.RentsHistoryStartParams
import ru.belnolor.rents_history_api.navigation.RentsHistoryStartParams.Destination
import ru.belnolor.rents_history_api.navigation.RideDetailsStartParams

class RentsHistoryStarterImpl : RentsHistoryStarter {

    /**
     * The plain entry opens the rides list, not payments.
     */
    override fun start(context: Context) {
        launchRentsHistory(context, Destination.Rides)
    }

    override fun openRideDetails(context: Context, params: RideDetailsStartParams) {
        launchRentsHistory(context, Destination.RideDetails(params))
    }

    /**
     * Opens the Payments destination of the host.
     */
    override fun openRentsList(context: Context) {
        launchRentsHistory(context, Destination.Payments)
    }

    override fun openPaymentDetails(context: Context, params: PaymentDetailsStartParams) {
        launchRentsHistory(context, Destination.PaymentDetails(params))
    }

    /**
     * Every route builds a fresh intent; only the destination inside the parameters differs.
     */
    private fun launchRentsHistory(context: Context, destination: Destination) {
        val params = RentsHistoryStartParams(destination)
        val intent = RentsHistoryHostActivity.createIntent(context, params)
        context.startActivity(intent)
    }
}
