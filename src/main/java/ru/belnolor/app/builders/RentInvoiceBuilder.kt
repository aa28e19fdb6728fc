/*
 * Implements the cars feature's rent-invoice builder contract by passing the start params straight
 * to RentInvoiceFragment.newInstance, which returns a new fragment on each call.
 */
package ru.belnolor.app.builders

import androidx.fragment.app.Fragment
import ru.belnolor.cars.navigation.builder.RentInvoiceFromCarsBuilder
import ru.belnolor.rent.invoice.ui.RentInvoiceFragment
import ru.belnolor.rent_invoice.navigation.params.RentInvoiceStartParams

class RentInvoiceBuilder : RentInvoiceFromCarsBuilder {
    override fun createFragment(params: RentInvoiceStartParams): Fragment =
        RentInvoiceFragment.newInstance(params)
}
