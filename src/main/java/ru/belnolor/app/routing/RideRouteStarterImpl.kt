/*
 * Opens RideRouteActivity from the rent invoice flow; the ride route parameters come from the
 * rents history API and pass unchanged into the activity's intent factory.
 */
package ru.belnolor.app.routing

import android.content.Context
import ru.belnolor.rent.invoice.navigation.starter.RideRouteFromRentInvoiceStarter
import ru.belnolor.rents_history.ui.ride_route.RideRouteActivity
import ru.belnolor.rents_history_api.navigation.RideRouteStartParams

class RideRouteStarterImpl : RideRouteFromRentInvoiceStarter {

    override fun startRideRoute(context: Context, params: RideRouteStartParams) {
        context.startActivity(RideRouteActivity.createIntent(context, params))
    }
}
