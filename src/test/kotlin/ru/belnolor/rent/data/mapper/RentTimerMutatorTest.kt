/*
 * Tests RentTimerMutator.tickRentTimer with a real TimeProvider on booked rents built by
 * bookedRent. A RentHolder carries the rent, a flag and the moment it was cached. The mutator is
 * expected to reduce the header timer by the seconds passed since that moment and keep the rent's
 * identity. It must return null when there is no rent, no timer, or a timer already at zero.
 */
package ru.belnolor.rent.data.mapper

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import ru.belnolor.common.domain.interactor.TimeProvider
import ru.belnolor.rent.domain.RentHolder
import ru.belnolor.rent.domain.entity.Rent
import ru.belnolor.rent.domain.entity.RentState
import ru.belnolor.rent.domain.entity.inner.RentAnalyticsData
import ru.belnolor.rent.domain.entity.inner.RentHeader

class RentTimerMutatorTest {

    private val timeProvider = TimeProvider()
    private val mutator = RentTimerMutator(timeProvider)

    private fun bookedRent(timer: RentHeader.Timer?) = Rent(
        id = "rent-1",
        car = null,
        state = RentState.Book(RentHeader("Booked", "", timer, null), null, emptyList(), emptyList()),
        refuel = null,
        destinationZone = null,
        analyticsData = RentAnalyticsData("", "", "", ""),
        isShowingOtherCarsAllowed = false,
        paymentInfo = null,
    )

    @Test
    fun `current rent's booking timer counts down from the cached moment`() {
        // The rent was cached 30 seconds ago, so a 600-second timer should read about 570. The 1.0
        // delta absorbs the milliseconds between the two currentMillis calls.
        val cachedAt = timeProvider.currentMillis() - 30_000
        val rent = mutator.tickRentTimer(RentHolder(bookedRent(RentHeader.Timer(600, "#fff")), true, cachedAt))

        val state = rent?.state as RentState.Book
        assertEquals(570.0, state.header.timer!!.secondsLeft.toDouble(), 1.0)
        assertEquals("rent-1", rent.id)
    }

    /**
     * Null stands for "nothing to republish" in three cases: no rent, a header without a timer,
     * and a timer at zero.
     */
    @Test
    fun `no rent, no timer or a finished timer gives nothing to republish`() {
        val now = timeProvider.currentMillis()
        assertNull(mutator.tickRentTimer(RentHolder(null, true, now)))
        assertNull(mutator.tickRentTimer(RentHolder(bookedRent(null), true, now)))
        assertNull(mutator.tickRentTimer(RentHolder(bookedRent(RentHeader.Timer(0, "#fff")), true, now)))
    }
}
