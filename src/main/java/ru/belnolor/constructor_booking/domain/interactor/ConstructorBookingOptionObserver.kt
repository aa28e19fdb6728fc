/*
 * Exposes a stream of nullable option strings for collectors.
 */
package ru.belnolor.constructor_booking.domain.interactor

import kotlinx.coroutines.flow.Flow

interface ConstructorBookingOptionObserver {

    fun observeOption(): Flow<String?>

}
