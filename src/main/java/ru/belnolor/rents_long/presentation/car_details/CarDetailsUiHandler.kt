/*
 * Holds the car details screen state and its one-off commands in two flows. Loading, error and
 * data updates overwrite a single StateFlow value, and only the last one counts. Navigation and
 * bottom-sheet requests are emitted once into a SharedFlow, and the two mappers build the screen
 * data and the sheet commands.
 */
package ru.belnolor.rents_long.presentation.car_details

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import ru.belnolor.core.viewmodel.extensions.createMutableStateFlow
import ru.belnolor.core.viewmodel.extensions.createSharedFlow
import ru.belnolor.rents_long.presentation.car_details.data.CarDetailsScreenUiData
import ru.belnolor.rents_long.presentation.car_details.data.RefreshDataState
import ru.belnolor.rents_long.presentation.car_details.mapper.CarDetailsCommandMapper
import ru.belnolor.rents_long.presentation.car_details.mapper.CarDetailsUiMapper
import ru.belnolor.rents_long_api.domain.entity.DateTimePeriod
import ru.belnolor.rents_long_api.domain.entity.car_details.CarDetails
import ru.belnolor.rents_long_api.domain.entity.filter.CalendarInfo
import ru.belnolor.rents_long_api.domain.entity.filter.Region
import ru.belnolor.rents_long_api.domain.interactor.CarDetailsInteractor

/**
 * Exposes only read-only views of its flows, so all writes go through the methods below.
 */
class CarDetailsUiHandler(
    private val uiMapper: CarDetailsUiMapper,
    private val commandMapper: CarDetailsCommandMapper,
) {

    /**
     * The screen starts in Loading before any data arrives.
     */
    private val mutableState: MutableStateFlow<CarDetailsScreenUiData> =
        createMutableStateFlow(CarDetailsScreenUiData.Loading)
    private val mutableCommands: MutableSharedFlow<CarDetailsCommands> = createSharedFlow()

    /**
     * StateFlow drops an assignment equal to the current value, so calling showLoading while
     * already Loading does not notify collectors again.
     */
    val state: StateFlow<CarDetailsScreenUiData> = mutableState.asStateFlow()
    /**
     * Unlike state, commands are not replayed as a current value, so each command reaches only the
     * collectors active when it is emitted.
     */
    val commands: Flow<CarDetailsCommands> = mutableCommands.asSharedFlow()


    fun showLoading() {
        mutableState.value = CarDetailsScreenUiData.Loading
    }

    fun showError() {
        mutableState.value = CarDetailsScreenUiData.Error
    }

    /**
     * Builds the whole screen model in one mapper call from the interactor data, the chosen
     * period, the region and the refresh state. The result replaces any Loading or Error value.
     */
    fun updateData(
        data: CarDetailsInteractor.Data,
        dateTimePeriod: DateTimePeriod?,
        regionCode: String,
        refreshDataState: RefreshDataState,
    ) {
        mutableState.value = uiMapper.mapToScreenData(
            data = data,
            dateTimePeriod = dateTimePeriod,
            regionCode = regionCode,
            refreshDataState = refreshDataState,
        )
    }

    /**
     * tryEmit never suspends, and its Boolean result is ignored here and in the methods below, so
     * a command the flow cannot take at once is dropped.
     */
    fun close() {
        mutableCommands.tryEmit(CarDetailsCommands.Close)
    }

    fun openTariffs(
        regionId: String,
        carName: String,
        carImageUrl: String,
        carConfigurationId: Int,
        dateTimePeriod: DateTimePeriod,
    ) {
        mutableCommands.tryEmit(
            CarDetailsCommands.OpenTariffs(
                regionId = regionId,
                carName = carName,
                carImageUrl = carImageUrl,
                carConfigurationId = carConfigurationId,
                dateTimePeriod = dateTimePeriod,
            )
        )
    }

    /**
     * preselectedDatePeriod is stored as the command's dateTimePeriod field. A null value passes
     * through unchanged.
     */
    fun openCalendar(
        calendarInfo: CalendarInfo,
        preselectedDatePeriod: DateTimePeriod?,
        payload: CarDetailsCommands.OpenCalendar.Payload?,
    ) {
        mutableCommands.tryEmit(
            CarDetailsCommands.OpenCalendar(
                calendarInfo = calendarInfo,
                dateTimePeriod = preselectedDatePeriod,
                payload = payload,
            )
        )
    }

    fun openImage(imagesUrls: List<String>, selectedImageUrl: String) {
        mutableCommands.tryEmit(
            CarDetailsCommands.OpenImage(
                imagesUrls = imagesUrls,
                selectedImageUrl = selectedImageUrl,
            )
        )
    }

    /**
     * The mapper turns the domain CarDetails into a command before it is emitted.
     */
    fun showCarDetails(carDetails: CarDetails) {
        mutableCommands.tryEmit(
            commandMapper.mapToCarOptions(
                carDetails = carDetails
            )
        )
    }

    /**
     * The selected and default region codes go to the mapper along with the full region list. The
     * mapper returns the command that is emitted.
     */
    fun showCitySelection(
        regions: List<Region>,
        selectedRegionCode: String,
        defaultRegionCode: String,
    ) {
        mutableCommands.tryEmit(
            commandMapper.mapToCitiesSelectCommand(
                regions = regions,
                selectedRegionCode = selectedRegionCode,
                defaultRegionCode = defaultRegionCode,
            )
        )
    }
}
