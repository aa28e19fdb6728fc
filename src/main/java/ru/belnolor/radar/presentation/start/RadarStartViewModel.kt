/*
 * Backs the radar start-date picker. On construction it fills the view state with the user's
 * current time as the earliest date and a 14-day span. It also sets the start already chosen, or
 * the current time when the search starts now. Picking a date publishes it through
 * RadarStartDateChangePublisher and then posts Close, while back press only posts Close.
 */
package ru.belnolor.radar.presentation.start

import androidx.lifecycle.MutableLiveData

import java.util.Calendar

import org.koin.android.annotation.KoinViewModel

import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.SingleLiveEvent
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createOnActiveLiveData
import ru.belnolor.radar.domain.entity.RadarSearchStart
import ru.belnolor.radar.domain.interactor.RadarSetupInteractor
import ru.belnolor.radar.domain.interactor.RadarStartDateChangePublisher
import ru.belnolor.settings.domain.interactor.profile.GetUserTimeInteractor
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.extensions.toLocalDateTime

@KoinViewModel
class RadarStartViewModel(
    getUserTimeInteractor: GetUserTimeInteractor,
    radarSetupInteractor: RadarSetupInteractor,
    private val radarStartDateChangePublisher: RadarStartDateChangePublisher,
    coroutineRunner: CoroutineRunner,
) : BaseViewModel(coroutineRunner) {

    private val stateLiveData: MutableLiveData<RadarStartViewState>

    /**
     * Kotlin runs initializers in declaration order, so this block fills stateLiveData before
     * closeEvent below is created. Calling closeScreen from here would reach an uninitialized
     * field.
     */
    init {
        val startDate = getUserTimeInteractor.getUserDateTime()
        // A stored AtTime start is used as it is, and Now uses the user's current time.
        val pickedDate = when (val searchStart = radarSetupInteractor.getSettings().searchStart) {
            is RadarSearchStart.Now -> getUserTimeInteractor.getUserDateTime()
            is RadarSearchStart.AtTime -> searchStart.start
        }
        stateLiveData = createOnActiveLiveData(
            RadarStartViewState(
                maxDaysCount = CALENDAR_ITEM_COUNT,
                startDate = startDate,
                pickedDate = pickedDate
            )
        )
    }

    private val closeEvent: SingleLiveEvent<RadarStartViewCommand> = createEventLiveData()

    private fun closeScreen() {
        // postValue can be called from any thread, and observers get the value on the main thread.
        closeEvent.postValue(RadarStartViewCommand.Close)
    }

    fun getCloseEvent(): SingleLiveEvent<RadarStartViewCommand> {
        return closeEvent
    }

    fun getStateLiveData(): MutableLiveData<RadarStartViewState> {
        return stateLiveData
    }

    fun onDateChanged(date: Calendar) {
        // The date is published before the screen is closed, so the new start is handed on first.
        radarStartDateChangePublisher.publishStartDate(date.toLocalDateTime())
        closeScreen()
    }

    fun onBackPressed() {
        closeScreen()
    }

    private companion object {

        /**
         * Passed to the view state as maxDaysCount.
         */
        const val CALENDAR_ITEM_COUNT = 14
    }
}
