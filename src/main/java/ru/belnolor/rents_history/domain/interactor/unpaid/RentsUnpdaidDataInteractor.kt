/*
 * Holds unpaid rides and unpaid payments in two separate injected state flows. Each publish method
 * writes only its own flow, and each observe method returns that same flow. A new collector
 * therefore receives the latest count first and then each later change.
 */
package ru.belnolor.rents_history.domain.interactor.unpaid

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

internal class RentsUnpdaidDataInteractor(
    private val unpaidRidesFlow: MutableStateFlow<String>,
    private val unpaidPaymentsFlow: MutableStateFlow<String>
) : RentsUnpaidDataPublisher, RentsUnpaidDataObserver {

    /**
     * Returned through the read-only Flow type, so callers of this interface write only through
     * publishUnpaidRides.
     */
    override fun observeUnpaidRides(): Flow<String> = unpaidRidesFlow

    override fun publishUnpaidPayments(count: String) {
        unpaidPaymentsFlow.value = count
    }

    override fun observeUnpaidPayments(): Flow<String> = unpaidPaymentsFlow

    override fun publishUnpaidRides(count: String) {
        unpaidRidesFlow.value = count
    }
}
