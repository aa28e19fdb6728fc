/*
 * Delays the start of the rent invoice flow until no rent is active. `trigger` starts a tagged
 * coroutine that waits for the rent flow to give null, then emits the params into the shared flow
 * that `observe` exposes.
 */
package ru.belnolor.rent.invoice.data.interactor

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.rent_invoice.domain.interactor.RentInvoiceObserver
import ru.belnolor.rent_invoice.domain.interactor.RentInvoiceTrigger
import ru.belnolor.rent_invoice.navigation.params.RentInvoiceStartParams
import ru.belnolor.util.coroutine.CoroutineRunner
import timber.log.Timber

class RentInvoiceTriggerImpl(
    private val rentObserver: RentObserver,
    private val publisher: MutableSharedFlow<RentInvoiceStartParams>,
    private val coroutineRunner: CoroutineRunner,
) : RentInvoiceTrigger, RentInvoiceObserver {

    override fun observe(): Flow<RentInvoiceStartParams?> {
        return publisher
    }

    override fun trigger(params: RentInvoiceStartParams) {
        coroutineRunner.runCoroutine(
            body = {
                // Wait until there is no active rent
                rentObserver.rentFlow.filter { it == null }.first()
                publisher.tryEmit(params)
                coroutineRunner.cancel("observe rent")
            },
            onError = { Timber.e(it) },
            tag = "observe rent",
        )
    }

    companion object
}
