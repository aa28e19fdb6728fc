/*
 * Keeps the car details screen state in one payload (period, region, loaded data, refresh state)
 * and turns UI actions into reloads or navigation through the UI handler. Every load goes through
 * loadData, which marks the payload as loading and shows either the cached content or a loading
 * screen. It then fetches from the interactor and stores the result or error, ignoring any load
 * that a newer one has replaced. Period and region changes write the payload before calling
 * loadData, so the fetch reads the new values. Actions that read car details need data from a
 * successful load and throw if none has arrived.
 */
package ru.belnolor.rents_long.presentation.car_details

import androidx.lifecycle.viewModelScope
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.core_entity.entity.common.nullToEmpty
import ru.belnolor.core_entity.entity.common.urlsToStrings
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.rents_long.data.analytics.AnalyticsSender
import ru.belnolor.rents_long.data.analytics.entity.CalendarOpenSource
import ru.belnolor.rents_long.domain.entity.CarDetailsScreenData
import ru.belnolor.rents_long.presentation.car_details.data.RefreshDataState
import ru.belnolor.rents_long.presentation.common.factory.CommonNotificationFactory
import ru.belnolor.rents_long.ui.common.booking_params.BookingParamsInfoAction
import ru.belnolor.rents_long_api.domain.entity.DateTimePeriod
import ru.belnolor.rents_long_api.domain.interactor.CarDetailsInteractor
import ru.belnolor.rents_long_api.domain.interactor.RegionInteractor
import ru.belnolor.util.coroutine.launchWithStrategy
import timber.log.Timber

class CarDetailsViewModel(
    private val screenData: CarDetailsScreenData,
    private val uiHandler: CarDetailsUiHandler,

    private val carDetailsInteractor: CarDetailsInteractor,
    private val analyticsSender: AnalyticsSender,
    private val toastManager: ToastManager,

    private val notificationFactory: CommonNotificationFactory,
    regionInteractor: RegionInteractor,
) : BaseViewModel() {

    val commandFlow = uiHandler.commands

    val stateFlow = uiHandler.state

    private val payload = createViewPayload(
        CarDetailsViewPayload(
            dateTimePeriod = screenData.dateTimePeriod,
            // Falls back to the user's current region when the screen was opened without one
            selectedRegionCode = screenData.regionCode ?: regionInteractor.getRegion().code,
            data = null,
            refreshDataState = RefreshDataState.Loading,
        )
    )

    /**
     * Holds the data from the latest successful load: null until the first success, and a failed
     * reload leaves the previous data in place.
     */
    private val cachedData: CarDetailsInteractor.Data?
        get() = payload.value.data

    // Incremented on every load; results of a load that has since been superseded are ignored.
    @Volatile
    private var loadGeneration = 0

    init {
        // Runs once per view model instance, before the first load starts.
        analyticsSender.trackCar(screenData.carId)
        loadData()
    }


    private fun loadData() {
        // The lock makes this read-copy-write run one at a time with the other payload writes in
        // this class.
        synchronized(payload) {
            payload.value = payload.value.copy(
                refreshDataState = RefreshDataState.Loading,
            )
        }
        // Captured before the launch so the error branch knows whether content was on screen. For
        // example, a failed reload after one success keeps the old data with an Error state
        // instead of showing the full error screen.
        val cachedData = cachedData
        val generation = ++loadGeneration
        if (cachedData != null) {
            renderScreen()
        } else {
            uiHandler.showLoading()
        }

        viewModelScope.launchWithStrategy(
            block = {
                val data = carDetailsInteractor.loadData(
                    carId = screenData.carId,
                    regionCode = payload.value.selectedRegionCode,
                    dateTimePeriod = payload.value.dateTimePeriod,
                )
                if (generation == loadGeneration) storeLoadedData(data)
            },
            onError = { throwable ->
                Timber.d(throwable)
                if (generation != loadGeneration) return@launchWithStrategy
                synchronized(payload) {
                    payload.value = payload.value.copy(
                        refreshDataState = RefreshDataState.Error,
                    )
                }
                if (cachedData != null) {
                    renderScreen()
                } else {
                    uiHandler.showError()
                }
            }
        )
    }

    /**
     * Data and the Loaded state are set in one copy, so a render never sees new data with an old
     * refresh state.
     */
    private fun storeLoadedData(data: CarDetailsInteractor.Data) {
        synchronized(payload) {
            payload.value = payload.value.copy(
                data = data,
                refreshDataState = RefreshDataState.Loaded,
            )
        }
        renderScreen()
    }

    /**
     * When true, the calendar gets region, car name, preview image and configuration id so it can
     * continue past date selection; when false it gets null.
     */
    private fun openCalendar(isProceedToNextScreen: Boolean) {
        analyticsSender.trackCalendarOpen(CalendarOpenSource.CAR)
        val details = requireCachedData().details
        val nextScreenPayload = if (isProceedToNextScreen) {
            CarDetailsCommands.OpenCalendar.Payload(
                regionId = payload.value.selectedRegionCode,
                carName = details.title,
                carImageUrl = details.imageUrls.preview.nullToEmpty(),
                carConfigurationId = details.id
            )
        } else {
            null
        }
        uiHandler.openCalendar(requireCachedData().details.calendar, payload.value.dateTimePeriod, nextScreenPayload)
    }

    private fun openBooking(selectedDatePeriod: DateTimePeriod) {
        val details = requireCachedData().details
        uiHandler.openTariffs(
            regionId = payload.value.selectedRegionCode,
            carName = details.title,
            carImageUrl = details.imageUrls.preview.nullToEmpty(),
            carConfigurationId = details.id,
            dateTimePeriod = selectedDatePeriod,
        )
    }

    /**
     * Throws IllegalStateException with the given message while no load has succeeded.
     */
    private fun requireCachedData(): CarDetailsInteractor.Data = checkNotNull(cachedData) {
        "Нет закэшированных данных."
    }

    /**
     * Requires cached data, which is why loadData calls it only when data already exists.
     */
    private fun renderScreen() {
        uiHandler.updateData(
            requireCachedData(),
            this.payload.value.dateTimePeriod,
            this.payload.value.selectedRegionCode,
            this.payload.value.refreshDataState
        )
    }

    /**
     * A null period keeps the current period and triggers no reload.
     */
    fun onPeriodChanged(dateTimePeriod: DateTimePeriod?) {
        if (dateTimePeriod == null) {
            return
        }
        synchronized(payload) {
            payload.value = payload.value.copy(
                dateTimePeriod = dateTimePeriod,
            )
        }
        loadData()
    }

    fun onAction(action: UiAction) {
        when (action) {
            is CarDetailsScreenUiAction.Back -> {
                uiHandler.close()
            }
            is CarDetailsScreenUiAction.ShowAllOptions -> {
                val details = requireCachedData().details
                uiHandler.showCarDetails(details)
            }
            is CarDetailsScreenUiAction.ChoseDatesOrTariffs -> {
                val dateTimePeriod = this.payload.value.dateTimePeriod
                // After a failed load, the main button retries. Otherwise, with no period it opens
                // the calendar that continues onward, and with a period it goes straight to
                // tariffs.
                if (this.payload.value.refreshDataState is RefreshDataState.Error) {
                    loadData()
                } else if (dateTimePeriod == null) {
                    openCalendar(isProceedToNextScreen = true)
                } else {
                    openBooking(dateTimePeriod)
                }
            }
            is CarDetailsScreenUiAction.OpenImage -> {
                val details = requireCachedData().details
                uiHandler.openImage(details.imageUrls.gallery.urlsToStrings(), action.imageUrl)
            }
            CarDetailsScreenUiAction.RefreshScreenData -> {
                loadData()
            }
            is CarDetailsScreenUiAction.SelectCity -> {
                val regionCode = this.payload.value.selectedRegionCode
                // Choosing the region that is already selected does nothing: no toast and no
                // reload.
                if (regionCode == action.regionCode) return
                synchronized(payload) {
                    payload.value = payload.value.copy(
                        selectedRegionCode = action.regionCode,
                    )
                }
                // The toast appears before the reload starts, while the old data is still shown.
                toastManager.show(notificationFactory.buildInformationToast())
                loadData()
            }
            BookingParamsInfoAction.ChoseCity -> {
                val details = requireCachedData().details
                // The default region passed here is the car's own region code, which can differ
                // from the current selection.
                uiHandler.showCitySelection(
                    regions = details.availableRegions,
                    selectedRegionCode = this.payload.value.selectedRegionCode,
                    defaultRegionCode = details.regionCode,
                )
            }
            BookingParamsInfoAction.ChoseDates -> {
                // Unlike the main button, this opens the calendar without a next-screen payload.
                openCalendar(isProceedToNextScreen = false)
            }
        }
    }
}
