/*
 * Holds the main screen's UI state and its one-off navigation commands for the view model. The
 * state starts as Loading. showLoading, showError and showContent replace the whole state, while
 * showCarsLoading and showCarsError only swap the car list inside a state that is already Content.
 * The navigation methods emit commands to a shared flow, and the screen collects them through
 * commandsFlow.
 */
package ru.belnolor.rents_long.presentation.main

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import ru.belnolor.core.viewmodel.extensions.createMutableStateFlow
import ru.belnolor.core.viewmodel.extensions.createSharedFlow
import ru.belnolor.rents_long.domain.entity.CarFilter
import ru.belnolor.rents_long.presentation.main.data.CarsListUiData
import ru.belnolor.rents_long.presentation.main.data.LayoutMainScreenUiData
import ru.belnolor.rents_long.presentation.main.mapper.RentsLongMainMapper
import ru.belnolor.rents_long_api.domain.entity.filter.CalendarInfo
import ru.belnolor.rents_long_api.domain.interactor.RentsLongInfoData

class RentsLongMainUiHandler(
    private val mapper: RentsLongMainMapper,
) {
    /**
     * The state stays Loading until the first showContent or showError call.
     */
    private val mutableState = createMutableStateFlow<LayoutMainScreenUiData>(LayoutMainScreenUiData.Loading)
    /**
     * tryEmit never suspends; whether an event is kept while nothing collects depends on how
     * createSharedFlow sets up the buffer.
     */
    private val commands = createSharedFlow<RentsLongMainCommands>()

    val state: StateFlow<LayoutMainScreenUiData> = mutableState.asStateFlow()
    val commandsFlow: Flow<RentsLongMainCommands> = commands

    fun onClose() {
        commands.tryEmit(RentsLongMainCommands.Close)
    }

    fun openCalendar(
        selectedRegionCode: String,
        carFilter: CarFilter,
        calendarInfo: CalendarInfo,
    ) {
        commands.tryEmit(
            RentsLongMainCommands.OpenCalendar(selectedRegionCode, carFilter, calendarInfo)
        )
    }

    fun openCar(carId: Int, selectedRegionCode: String) {
        commands.tryEmit(
            RentsLongMainCommands.OpenCar(carId, selectedRegionCode)
        )
    }

    fun openChat() {
        commands.tryEmit(RentsLongMainCommands.OpenChat)
    }

    fun openMyBookings() {
        commands.tryEmit(RentsLongMainCommands.OpenMyBookings)
    }

    fun showAllCars(regionCode: String, carFilter: CarFilter) {
        commands.tryEmit(RentsLongMainCommands.ShowAllCars(regionCode, carFilter))
    }

    fun showCarsError() {
        // Loading and Error have no car list to mark, so they are returned unchanged; in Content
        // only the sheet's car list changes and the rest is kept.
        mutableState.update {
            when (it) {
                is LayoutMainScreenUiData.Content -> it.copy(
                    sheetContentUiData = it.sheetContentUiData.copy(
                        carList = CarsListUiData.Error,
                    )
                )

                else -> it
            }
        }
    }

    fun showCarsLoading() {
        // Like showCarsError, this has an effect only on a Content state.
        mutableState.update {
            when (it) {
                is LayoutMainScreenUiData.Content -> it.copy(
                    sheetContentUiData = it.sheetContentUiData.copy(
                        carList = CarsListUiData.Loading
                    )
                )

                else -> it
            }
        }
    }

    fun showContent(
        data: RentsLongInfoData,
        carFilter: CarFilter,
        selectedFaqItemPosition: Int?,
        isChatButtonVisible: Boolean,
    ) {
        // rentInfo may be null; features and FAQ then become empty lists and promo stays null, so
        // the mapper always receives lists.
        val mapperData = with(data) {
            RentsLongMainMapper.Data(
                regions = regionsInfo.regions,
                carSegments = carSegments,
                features = rentInfo?.features.orEmpty(),
                carConfigurations = carConfigurations.carConfigurations,
                faqItems = rentInfo?.faq.orEmpty(),
                promoInfo = rentInfo?.promo,
                selectedRegionCode = regionsInfo.selectedRegionCode,
                carFilter = carFilter,
                selectedFaqItemPosition = selectedFaqItemPosition,
                isChatButtonVisible = isChatButtonVisible,
            )
        }

        val content = mapper.mapContent(mapperData)
        // Replaces whatever state was there before, including Error and Loading.
        mutableState.update { content }
    }

    fun showError() {
        // The error screen's content comes from the mapper; any previous Content is dropped.
        mutableState.update { LayoutMainScreenUiData.Error(mapper.buildErrorState()) }
    }

    fun showLoading() {
        mutableState.update { LayoutMainScreenUiData.Loading }
    }
}
