/*
 * Opens the rent invoice feature from a Context with its start params; RentsHistoryRouterImpl
 * calls it with the activity.
 */
package ru.belnolor.rents_history.navigation.starter

import android.content.Context
import ru.belnolor.rent_invoice.navigation.params.RentInvoiceStartParams

interface RentInvoiceFromRentsHistoryStarter {
    fun start(
        context: Context,
        params: RentInvoiceStartParams
    )
}
