/*
 * Exposes a stream of nullable Boolean prolong states for collectors.
 */
package ru.belnolor.constructor_booking.domain.interactor

import kotlinx.coroutines.flow.Flow

interface ConstructorBookingProlongObserver {

    fun observeProlong(): Flow<Boolean?>

}
