/*
 * Logs a prolong-constructor failure at debug level through Timber, nothing more.
 */
package ru.belnolor.car.presentation.ride

import timber.log.Timber

private suspend fun CarRideViewModel.`listenProlongConstructorError`(failure: Throwable) {
    Timber.d(failure)
}
