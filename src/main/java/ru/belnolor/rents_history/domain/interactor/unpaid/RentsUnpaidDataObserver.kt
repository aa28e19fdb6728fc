/*
 * Read side for the unpaid rides and unpaid payments values, each exposed as a stream of strings.
 */
package ru.belnolor.rents_history.domain.interactor.unpaid

import kotlinx.coroutines.flow.Flow

public interface RentsUnpaidDataObserver {

    public fun observeUnpaidRides(): Flow<String>

    public fun observeUnpaidPayments(): Flow<String>
}
