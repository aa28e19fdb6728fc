/*
 * Drives the long-rent main screen: it loads data through the interactor, republishes each data
 * update through the UI handler, and turns screen actions into state changes, navigation commands
 * or analytics. Two flows started in init feed it. The interactor's data stream calls publishData,
 * and each city manager emission calls loadScreenData, which does a full refresh until one
 * succeeds and after that only reloads cars. carFilter and selectedRegionCode hold screen choices
 * that publishData lays over the interactor's data. getCurrentData requires the interactor to
 * already hold data.
 */
package ru.belnolor.rents_long.presentation.main

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.isEnabled
import ru.belnolor.rents_long.data.analytics.AnalyticsSender
import ru.belnolor.rents_long.data.analytics.entity.CalendarOpenSource
import ru.belnolor.rents_long.domain.entity.CarFilter
import ru.belnolor.rents_long.presentation.common.manager.CityManager
import ru.belnolor.rents_long.presentation.common.mapper.UiBlockActionMapper
import ru.belnolor.rents_long.presentation.main.data.LayoutMainScreenUiData
import ru.belnolor.rents_long_api.domain.interactor.RentsLongInfoData
import ru.belnolor.rents_long_api.domain.interactor.RentsLongMainInteractor
import ru.belnolor.util.coroutine.launchWithStrategy
import timber.log.Timber

class RentsLongMainViewModel(
    private val interactor: RentsLongMainInteractor,
    private val uiHandler: RentsLongMainUiHandler,
    private val analyticsSender: AnalyticsSender,
    private val commonActionProcessor: CommonActionProcessor,
    private val uiBlockActionMapper: UiBlockActionMapper,
    private val cityManager: CityManager,
) : BaseViewModel() {

    val state: StateFlow<LayoutMainScreenUiData> = uiHandler.state
    val commands: Flow<RentsLongMainCommands> = uiHandler.commandsFlow

    /**
     * A region the user picked that the interactor has not yet accepted. It is set in
     * onRegionSelected and cleared once selectRegion succeeds.
     */
    private var selectedRegionCode: String? = null
    private var carFilter: CarFilter = CarFilter.All
    private var selectedFaqItemPosition: Int? = null
    /**
     * The feature flag is read once, at construction; a later toggle does not change the chat
     * button.
     */
    private var chatEnabled: Boolean = Feature.FosChat.isEnabled()
    /**
     * This stays true until a refresh returns without throwing.
     */
    private var initialLoadPending = true

    init {
        analyticsSender.trackMain()

        subscribeOnDataChanges()
        subscribeOnRegionChanges()
    }

    private fun subscribeOnRegionChanges() {
        // Every city manager emission reloads screen data, whatever the emitted value.
        cityManager.stateFlow
            .onEach { loadScreenData() }
            .launchIn(viewModelScope)
    }

    private fun loadCarsData(regionCode: String) {
        // This marks only the car block as loading; it has no effect before the first content.
        uiHandler.showCarsLoading()
        launchWithStrategy(
            viewModelScope,
            {
                interactor.selectRegion(regionCode)
                // The interactor's data now carries the region, so the override is dropped and
                // publishData uses that data as is.
                selectedRegionCode = null
            },
            {
                Timber.e(it)
                // The override is kept on failure, so the screen still shows the picked region
                // with a car error.
                uiHandler.showCarsError()
            }
        )
    }

    private fun loadInitialData() {
        uiHandler.showLoading()
        launchWithStrategy(
            viewModelScope,
            {
                interactor.refresh()
                initialLoadPending = false
            },
            {
                Timber.e(it)
                // A failed refresh replaces the whole screen with an error and leaves
                // initialLoadPending true.
                uiHandler.showError()
            }
        )
    }

    private fun applyCarFilter(action: RentsLongMainScreenUiAction.CarFilterSelected) {
        carFilter = when (action) {
            is RentsLongMainScreenUiAction.CarFilterSelected.All -> {
                CarFilter.All
            }

            is RentsLongMainScreenUiAction.CarFilterSelected.Filter -> {
                // Only the segment id comes from the action.
                CarFilter.Segment(action.carSegmentId)
            }
        }
        // This republishes the data already held with the new filter and does no loading; for
        // example, Filter with carSegmentId 3 becomes CarFilter.Segment(3).
        publishData(getCurrentData())
    }

    private fun onDataChanged(data: RentsLongInfoData) {
        publishData(data)
    }

    private fun openCalendar() {
        analyticsSender.trackCalendarOpen(CalendarOpenSource.MAIN)
        with(getCurrentData()) {
            // This passes the region code from the interactor data, not the selectedRegionCode
            // override.
            uiHandler.openCalendar(regionsInfo.selectedRegionCode, carFilter, regionsInfo.calendar)
        }
    }

    private fun refreshScreenData() {
        loadInitialData()
    }

    // Full reload until the first load succeeds, afterwards only the cars are reloaded
    private fun loadScreenData() {
        // For example, if the first refresh fails, the next region emission tries a full refresh
        // again; once it has succeeded, an emission only reloads cars.
        if (initialLoadPending) {
            loadInitialData()
        } else {
            loadCars()
        }
    }

    private fun onRegionSelected(regionCode: String) {
        // The override is published before the city manager is told, so the picked region shows at
        // once.
        selectedRegionCode = regionCode
        publishData(getCurrentData())
        cityManager.selectRegion(regionCode)
    }

    private fun reloadCars() {
        loadCars()
    }

    private fun handleAction(uiAction: RentsLongMainScreenUiAction) {
        when (uiAction) {
            is RentsLongMainScreenUiAction.CarFilterSelected -> applyCarFilter(uiAction)
            is RentsLongMainScreenUiAction.Close -> uiHandler.onClose()
            is RentsLongMainScreenUiAction.OpenCalendar -> openCalendar()
            is RentsLongMainScreenUiAction.OpenCar -> {
                with(getCurrentData()) {
                    uiHandler.openCar(uiAction.id, regionsInfo.selectedRegionCode)
                }
            }

            is RentsLongMainScreenUiAction.OpenChat -> uiHandler.openChat()
            is RentsLongMainScreenUiAction.RefreshScreenData -> refreshScreenData()
            is RentsLongMainScreenUiAction.RegionSelected -> onRegionSelected(uiAction.code)
            is RentsLongMainScreenUiAction.ReloadCars -> reloadCars()
            is RentsLongMainScreenUiAction.ShowAllCars -> {
                uiHandler.showAllCars(getCurrentData().regionsInfo.selectedRegionCode, carFilter)
            }

            is RentsLongMainScreenUiAction.OpenMyBooking -> uiHandler.openMyBookings()
            is RentsLongMainScreenUiAction.Promo -> {
                // The action is null whenever rentInfo, promo or banner is missing, and the mapper
                // then receives null.
                val action = uiBlockActionMapper.mapAction(
                    getCurrentData().rentInfo?.promo?.banner?.action
                )
                commonActionProcessor.dispatchAction(action)
            }
        }
    }

    private fun loadCars() {
        // The region code comes from the city manager's current data, not from the override.
        loadCarsData(cityManager.currentData.selectedRegion.code)
    }

    private fun getCurrentData(): RentsLongInfoData {
        // This throws IllegalStateException if an action needing data arrives before the
        // interactor holds any.
        return checkNotNull(interactor.getData())
    }

    // A region picked by the user is shown right away, before the interactor has loaded it
    private fun publishData(data: RentsLongInfoData) {
        val newSelectedRegionCode = selectedRegionCode
        // For example, if the data says region A and the user picked B, the content shows B until
        // loadCarsData clears the override.
        val newData = if (newSelectedRegionCode == null) {
            data
        } else {
            data.copy(regionsInfo = data.regionsInfo.copy(selectedRegionCode = newSelectedRegionCode))
        }

        // chatEnabled is passed in as the chat button's visibility.
        uiHandler.showContent(newData, carFilter, selectedFaqItemPosition, chatEnabled)
    }

    private fun subscribeOnDataChanges() {
        interactor
            .observeState()
            .onEach { onDataChanged(it) }
            .launchIn(viewModelScope)
    }

    /**
     * Actions that are not RentsLongMainScreenUiAction are ignored.
     */
    fun onAction(uiAction: UiAction) {
        when (uiAction) {
            is RentsLongMainScreenUiAction -> handleAction(uiAction)
            else -> Unit
        }
    }
}
