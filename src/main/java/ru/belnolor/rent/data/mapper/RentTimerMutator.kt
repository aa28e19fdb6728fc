/*
 * Brings a cached rent's countdown up to date from the clock, without fetching the rent again.
 * tickRentTimer reads the time once and, for booking, review and ride states, passes it with the
 * holder's cached timestamp to withElapsedTimer, then rebuilds the rent around the returned
 * header. Any other state, a missing rent or a stopped timer gives null.
 */
package ru.belnolor.rent.data.mapper

import java.util.concurrent.TimeUnit

import ru.belnolor.common.domain.interactor.TimeProvider
import ru.belnolor.rent.domain.RentHolder
import ru.belnolor.rent.domain.entity.Rent
import ru.belnolor.rent.domain.entity.RentState
import ru.belnolor.rent.domain.entity.inner.RentHeader

class RentTimerMutator(
    private val timeProvider: TimeProvider,
) {

    // Reduces the header timer by the seconds passed since the cached timestamp; null when there is no running timer.
    private fun Long.withElapsedTimer(currentHeader: RentHeader, cachedTimestamp: Long): RentHeader? {
        val timer = currentHeader.timer
        return if (timer != null && timer.secondsLeft > 0) {
            // The receiver is already in seconds, so only the millisecond timestamp is converted;
            // e.g. a timestamp of 10_000 ms is 10 s, and with now at 25 s a secondsLeft of 60
            // becomes 45.
            val difference = this - TimeUnit.MILLISECONDS.toSeconds(cachedTimestamp)
            currentHeader.copy(timer = timer.copy(secondsLeft = timer.secondsLeft - difference))
        } else null
    }

    fun tickRentTimer(rentHolder: RentHolder): Rent? {
        // Conversion to seconds drops the sub-second part, so elapsed time is counted in whole
        // seconds.
        val nowSeconds = TimeUnit.MILLISECONDS.toSeconds(timeProvider.currentMillis())
        return rentHolder.rent?.run {
            when (val currentState = state) {
                is RentState.Book -> nowSeconds.withElapsedTimer(currentState.header, rentHolder.timestamp)?.run {
                    // Inside this run, this is the new header, while copy resolves to the
                    // enclosing Rent; the rent keeps its other fields and only its state carries
                    // the updated header.
                    copy(state = currentState.copy(header = this))
                }
                is RentState.Review -> nowSeconds.withElapsedTimer(currentState.header, rentHolder.timestamp)?.run {
                    copy(state = currentState.copy(header = this))
                }
                is RentState.Ride -> nowSeconds.withElapsedTimer(currentState.header, rentHolder.timestamp)?.run {
                    copy(state = currentState.copy(header = this))
                }
                else -> null
            }
        }
    }
}
