/*
 * Exposes a Flow whose element type is left open, so collectors get untyped values.
 */
package ru.belnolor.rent_invoice.domain.interactor

import kotlinx.coroutines.flow.Flow

interface RentInvoiceObserver {

    fun observe(): Flow<*>
}
