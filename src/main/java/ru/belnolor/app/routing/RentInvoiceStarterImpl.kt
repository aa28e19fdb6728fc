/*
 * Opens RentInvoiceHostActivity from the rents history flow, passing the invoice start parameters
 * unchanged into the activity's intent factory and starting it from that context.
 */
package ru.belnolor.app.routing

import android.content.Context
import ru.belnolor.rent.invoice.ui.RentInvoiceHostActivity
import ru.belnolor.rent_invoice.navigation.params.RentInvoiceStartParams
import ru.belnolor.rents_history.navigation.starter.RentInvoiceFromRentsHistoryStarter

class RentInvoiceStarterImpl : RentInvoiceFromRentsHistoryStarter {

    override fun start(context: Context, params: RentInvoiceStartParams) {
        context.startActivity(RentInvoiceHostActivity.createIntent(context, params))
    }
}
