/*
 * Decides whether an error from a rent operation reaches the caller by comparing the cached rent
 * with a freshly fetched one. If the class name of the rent state stays the same, the error is
 * rethrown. If it differs, the error is swallowed.
 */
package ru.belnolor.rent.data.interactor

import ru.belnolor.rent.domain.interactor.RentErrorHandler
import ru.belnolor.rent.domain.interactor.RentObserver

class RentErrorHandlerImpl(
    private val rentObserver: RentObserver,
) : RentErrorHandler {

    // The error is rethrown only when refreshing the rent did not change its state
    override suspend fun <T> handleErrorWithResult(err: Throwable, result: T): T {
        val old = rentObserver.getCurrentRent()
        val now = rentObserver.fetchCurrentRent()
        // Both sides are compared through className() on the state, so a null rent or a null state
        // on both sides counts as unchanged and the error is thrown.
        if (old?.state?.className() == now?.state?.className()) {
            throw err
        }
        return result
    }

    /**
     * Makes the same check as handleErrorWithResult, for callers with no fallback value; it
     * returns normally when the state class changed.
     */
    override suspend fun handleError(err: Throwable) {
        val old = rentObserver.getCurrentRent()
        val now = rentObserver.fetchCurrentRent()
        if (old?.state?.className() == now?.state?.className()) {
            throw err
        }
    }
}
