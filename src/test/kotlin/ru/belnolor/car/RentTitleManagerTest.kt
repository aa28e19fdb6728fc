/*
 * Runs RentTitleManager on runTest's virtual clock. startWaitOpening runs in a child coroutine
 * while the test advances time and reads the first value of manager.title. onBleFlowInfo is fed in
 * partway through, and the titles that follow are checked. Cancelling the wait is expected to
 * clear the title to null.
 */
package ru.belnolor.car

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.belnolor.car.domain.entity.BleFlowInfo
import ru.belnolor.car.domain.manager.RentTitleManager
import ru.belnolor.car.presentation.common.CarRentDataState
import ru.belnolor.util.android.domain.ResourceManagerImpl

/** The titles the ride card shows while the car is being opened. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class RentTitleManagerTest {

    private val context = RuntimeEnvironment.getApplication()
    private val manager = RentTitleManager(ResourceManagerImpl(context))

    /**
     * Reads the expected text from the app's own resources, so the assertions track the strings
     * rather than hard-coding them.
     */
    private fun string(id: Int) = context.getString(id)

    private suspend fun title() = manager.title.first()?.title?.value?.toString()

    @Test
    fun `opening titles rotate without the last one until the BLE flow finishes, and clear when the wait ends`() = runTest {
        // Launched as a child coroutine so the test can move the clock while the wait is running,
        // and can later cancel it.
        val wait = launch { manager.startWaitOpening() }
        // Runs the launched coroutine up to its first suspension, so the start title is already
        // set.
        runCurrent()
        assertEquals(CarRentDataState.WAIT_OPENING, manager.title.first()?.state)
        assertEquals(string(R.string.rent_title_opening_start), title())

        // Virtual timeline: 2_501 ms reaches the second title, 4_001 ms the third, and 5_501 ms
        // the second again.
        advanceTimeBy(2_501)
        assertEquals(string(R.string.rent_title_opening_second), title())
        advanceTimeBy(1_500)
        assertEquals(string(R.string.rent_title_third), title())
        // Not finished yet: the rotation goes back to the second title.
        advanceTimeBy(1_500)
        assertEquals(string(R.string.rent_title_opening_second), title())

        // The BLE info arrives at 7_001 ms. By 8_501 ms the rotation shows the last title.
        advanceTimeBy(1_500)
        manager.onBleFlowInfo(BleFlowInfo.StartRideAfterPark)
        advanceTimeBy(1_500)
        assertEquals(string(R.string.rent_title_opening_last), title())

        wait.cancel()
        // Lets the cancellation finish before the title is read.
        runCurrent()
        assertNull(manager.title.first())
    }
}
