/*
 * A single-method fun interface, so a lambda taking RentInvoiceStartParams can implement it.
 */
package ru.belnolor.cars.navigation.builder

import androidx.fragment.app.Fragment
import ru.belnolor.rent_invoice.navigation.params.RentInvoiceStartParams

public fun interface RentInvoiceFromCarsBuilder {
    public fun createFragment(startParams: RentInvoiceStartParams): Fragment
}
