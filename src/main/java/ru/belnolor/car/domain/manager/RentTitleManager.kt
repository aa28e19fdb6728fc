/*
 * Drives a rotating status title while a rent waits for stopping, parking or opening. A startWait
 * call picks the state, shows its first title at once, then suspends and advances the title on
 * each timer tick. When the timer ends or the caller is cancelled, every field is reset and title
 * goes back to null. pause and resume freeze and unfreeze the advancing, and onBleFlowInfo decides
 * whether the last title may join the cycle.
 */
package ru.belnolor.car.domain.manager

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.belnolor.car.R
import ru.belnolor.car.domain.entity.BleFlowInfo
import ru.belnolor.car.domain.entity.RentTitle
import ru.belnolor.car.presentation.common.CarRentDataState
import ru.belnolor.util.android.data.CharSequenceString
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.coroutine.timerFlow
import ru.belnolor.util.domain.ResourceManager

class RentTitleManager(
    private val resourceManager: ResourceManager
) {
    private var state: CarRentDataState? = null
    /**
     * Holds four titles per waiting state, built once in init. Stop and parking share the second,
     * third and last strings, while opening has its own second and last.
     */
    private val titles: Map<CarRentDataState, List<CharSequenceString>>
    /**
     * Index into the current state's list; null means no title has been shown yet, so the next
     * update picks index 0.
     */
    private var titleIndex: Int? = null
    /**
     * True only while the latest BLE event matches the current state; it lets the last title into
     * the cycle.
     */
    private var isFinished = false
    private var isPaused = false
    private val titleState = MutableStateFlow<RentTitle?>(null)

    init {
        val titles = mutableMapOf<CarRentDataState, List<CharSequenceString>>()
        fillParkingTitles(titles)
        fillOpeningTitles(titles)
        fillStopTitles(titles)
        this.titles = titles
    }

    private fun fillStopTitles(titles: MutableMap<CarRentDataState, List<CharSequenceString>>) {
        val stopTitles = listOf(
            R.string.rent_title_stopping_start,
            R.string.rent_title_second,
            R.string.rent_title_third,
            R.string.rent_title_last
        ).map { resourceManager.getString(it).toCharSequenceString() }
        titles[CarRentDataState.WAIT_STOPPING] = stopTitles
    }

    private fun fillParkingTitles(titles: MutableMap<CarRentDataState, List<CharSequenceString>>) {
        val parkingTitles = listOf(
            R.string.rent_title_parking_start,
            R.string.rent_title_second,
            R.string.rent_title_third,
            R.string.rent_title_last
        ).map { resourceManager.getString(it).toCharSequenceString() }
        titles[CarRentDataState.WAIT_PARKING] = parkingTitles
    }

    private fun fillOpeningTitles(titles: MutableMap<CarRentDataState, List<CharSequenceString>>) {
        val openingTitles = listOf(
            R.string.rent_title_opening_start,
            R.string.rent_title_opening_second,
            R.string.rent_title_third,
            R.string.rent_title_opening_last
        ).map { resourceManager.getString(it).toCharSequenceString() }
        titles[CarRentDataState.WAIT_OPENING] = openingTitles
    }

    val title: Flow<RentTitle?> = titleState.asStateFlow()

    private fun reset() {
        this.state = null
        this.titleIndex = null
        this.isFinished = false
        this.isPaused = false
        this.titleState.update { null }
    }

    private suspend fun startInternal(state: CarRentDataState) {
        this.state = state
        // Shows index 0 at once instead of waiting for the timer's initial delay.
        updateTitle()
        // coroutineScope makes the start call suspend until processing ends, so cancelling the
        // caller also stops the timer.
        coroutineScope {
            launch {
                try {
                    runProcessing()
                } finally {
                    reset()
                }
            }
        }
    }

    /**
     * Advances the title once per tick of a timer set up with a SHOWING_TITLE_MS initial delay and
     * a TITLE_CHANGA_INTERVAL period.
     */
    private suspend fun runProcessing() = timerFlow(
        period = Config.TITLE_CHANGA_INTERVAL,
        initialDelay = Config.SHOWING_TITLE_MS
    ).collect {
        updateTitle()
    }

    private fun updateTitle() {
        // Does nothing before a start call or after reset, and also does nothing for a state that
        // has no titles.
        val state = this.state ?: return
        val currentTitles: List<CharSequenceString>? = titles[state]
        if (!isPaused && this.state != null && currentTitles != null) {
            val lastIndex = currentTitles.lastIndex
            val titleIndex = this.titleIndex
            // The first title is shown once; afterwards the titles cycle from the second one.
            // Until the BLE flow is finished, the last title is skipped.
            val loop = titleIndex == lastIndex
                    || !isFinished && titleIndex == lastIndex - 1
            // With four titles (lastIndex 3) and isFinished false, the steps are null→0, 0→1, 1→2,
            // 2→1, so indexes 1 and 2 alternate. Once isFinished is true, 2→3 and 3→1, so the
            // cycle runs 1, 2, 3.
            val newIndex = when {
                titleIndex == null -> 0
                loop -> 1
                else -> titleIndex + 1
            }
            this.titleIndex = newIndex
            titleState.update { RentTitle(state, currentTitles[newIndex]) }
        }
    }

    /**
     * While paused, timer ticks still arrive but change nothing; after resume, the next tick
     * continues from the same index.
     */
    fun pause() {
        isPaused = true
    }

    fun resume() {
        isPaused = false
    }

    /**
     * Recomputed on every event: an event matching the current state sets it, any other event or
     * state clears it, and it stays false before any start.
     */
    fun onBleFlowInfo(bleFlowInfo: BleFlowInfo) {
        isFinished = bleFlowInfo is BleFlowInfo.Park && state == CarRentDataState.WAIT_PARKING
                || bleFlowInfo is BleFlowInfo.StartRideAfterPark && state == CarRentDataState.WAIT_OPENING
                || bleFlowInfo is BleFlowInfo.EndRide && state == CarRentDataState.WAIT_STOPPING
    }

    /**
     * Each start suspends for the whole wait; cancel the calling coroutine to end it and reset the
     * title.
     */
    suspend fun startWaitStopping() = startInternal(CarRentDataState.WAIT_STOPPING)
    suspend fun startWaitParking() = startInternal(CarRentDataState.WAIT_PARKING)
    suspend fun startWaitOpening() = startInternal(CarRentDataState.WAIT_OPENING)

    private companion object {

        // Timer settings: 2_500 before the first change, then 1_500 between changes.
        object Config {
            const val TITLE_CHANGA_INTERVAL: Long = 1_500
            const val SHOWING_TITLE_MS: Long = 2_500
        }

    }

}
