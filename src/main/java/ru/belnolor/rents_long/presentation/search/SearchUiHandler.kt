/*
 * Keeps the search screen's UI state and sends one-shot navigation commands to whoever collects
 * them. State starts as whole-screen Loading. showInitialLoading, showError and showData replace
 * it outright, while showLoading and showNetworkError only swap the content part of an existing
 * Data state and leave any other state unchanged. The open methods pass domain lists and current
 * selections to commandMapper and emit the command it returns. showData packs its arguments into
 * SearchMapper.Data for mapper to turn into the UI model. No method reads selections back from
 * state, so the caller must pass the current ones in each time.
 */
package ru.belnolor.rents_long.presentation.search

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import ru.belnolor.core.viewmodel.extensions.createEventSharedFlow
import ru.belnolor.rents_long.presentation.search.mapper.SearchCommandMapper
import ru.belnolor.rents_long.presentation.search.mapper.SearchMapper
import ru.belnolor.rents_long.ui.search.car_error.CarErrorUiData
import ru.belnolor.rents_long.ui.search.layout.SearchLayoutUiData
import ru.belnolor.rents_long_api.domain.entity.DateTimePeriod
import ru.belnolor.rents_long_api.domain.entity.filter.CalendarInfo
import ru.belnolor.rents_long_api.domain.entity.filter.CarSegment
import ru.belnolor.rents_long_api.domain.entity.filter.Filter
import ru.belnolor.rents_long_api.domain.entity.filter.Region
import ru.belnolor.rents_long_api.domain.entity.filter.SortOption
import ru.belnolor.rents_long_api.domain.entity.search.CarConfiguration
import ru.belnolor.rents_long_api.domain.entity.search.InformationText

internal class SearchUiHandler(
    private val mapper: SearchMapper,
    private val commandMapper: SearchCommandMapper,
) {

    private val mutableStateFlow = MutableStateFlow<SearchLayoutUiData>(SearchLayoutUiData.Loading)
    /**
     * Kept apart from state, so navigation is signalled as events instead of being stored in the
     * screen model.
     */
    private val commandEvents = createEventSharedFlow<SearchCommands>()

    /**
     * These are read-only views, so only this handler changes the state or emits commands.
     */
    val state = mutableStateFlow.asStateFlow()
    val commands: Flow<SearchCommands> = commandEvents.asSharedFlow()

    fun back() {
        // tryEmit does not suspend, so these methods can be called from plain, non-coroutine code.
        commandEvents.tryEmit(SearchCommands.Back)
    }

    fun close() {
        commandEvents.tryEmit(SearchCommands.Close)
    }

    fun openCalendar(calendarInfo: CalendarInfo, selectedPeriod: DateTimePeriod?) {
        commandEvents.tryEmit(SearchCommands.OpenCalendar(calendarInfo, selectedPeriod))
    }

    fun openCar(carId: Int, regionCode: String, selectedPeriod: DateTimePeriod?) {
        commandEvents.tryEmit(SearchCommands.OpenCar(carId, regionCode, selectedPeriod))
    }

    fun openGroupFilter(groupId: Filter.GroupId, filters: List<Filter>, selectedFilters: Map<Filter.GroupId, List<Filter.Item.ItemId>>) {
        commandEvents.tryEmit(commandMapper.mapToGroupFilterCommand(groupId, filters, selectedFilters))
    }

    fun openSegmentConfiguration(carSegments: List<CarSegment>, selectedCarSegmentIds: List<CarSegment.Id>) {
        commandEvents.tryEmit(commandMapper.carSegmentFilter(carSegments, selectedCarSegmentIds))
    }

    fun openRegionSelection(regions: List<Region>, selectedRegionCode: String, defaultRegionCode: String) {
        commandEvents.tryEmit(commandMapper.mapToCitiesSelectCommand(regions, selectedRegionCode, defaultRegionCode))
    }

    fun openFilterConfiguration(
        filters: List<Filter>,
        carSegments: List<CarSegment>,
        selectedFilters: Map<Filter.GroupId, List<Filter.Item.ItemId>>,
        selectedCarSegmentIds: List<CarSegment.Id>,
    ) {
        val command = commandMapper.configurationFilter(filters, carSegments, selectedFilters, selectedCarSegmentIds)
        commandEvents.tryEmit(command)
    }

    fun openSortOptions(
        sortOptions: List<SortOption>,
        defaultSortOption: SortOption,
        selectedSortOption: SortOption,
    ) {
        commandEvents.tryEmit(commandMapper.mapToSortSelectorCommand(sortOptions, defaultSortOption, selectedSortOption))
    }

    fun showLoading(isPullToRefresh: Boolean) {
        // Example: if the state is Data showing cars and isPullToRefresh is true, the result is
        // Data whose content is Loading(true), with every other Data field kept by copy. If the
        // state is still Loading or Error, nothing changes.
        mutableStateFlow.update { state ->
            when (state) {
                is SearchLayoutUiData.Data -> state.copy(content = SearchLayoutUiData.Data.Content.Loading(isPullToRefresh = isPullToRefresh))
                else -> state
            }
        }
    }

    fun showInitialLoading() {
        // Covers the whole screen, unlike showLoading, which only acts on an existing Data state.
        mutableStateFlow.update { SearchLayoutUiData.Loading }
    }

    fun showNetworkError() {
        // Puts the network error in the content area only, so filters and other Data fields stay;
        // before any Data exists, it does nothing.
        mutableStateFlow.update { state ->
            when (state) {
                is SearchLayoutUiData.Data -> state.copy(content = SearchLayoutUiData.Data.Content.Error(CarErrorUiData.Network))
                else -> state
            }
        }
    }

    fun showError() {
        // Replaces the whole screen, including any loaded Data.
        mutableStateFlow.update { SearchLayoutUiData.Error }
    }

    fun showData(
        cars: List<CarConfiguration>,
        informationText: InformationText?,
        filters: List<Filter>,
        carSegments: List<CarSegment>,
        defaultSortOption: SortOption,
        selectedRegion: Region,
        selectedFilters: Map<Filter.GroupId, List<Filter.Item.ItemId>>,
        selectedCarSegmentIds: List<CarSegment.Id>,
        selectedSortOption: SortOption,
        selectedPeriod: DateTimePeriod?,
    ) {
        // The previous state is ignored and the new value depends only on the arguments, so this
        // also moves the screen out of Loading or Error.
        mutableStateFlow.update { state ->
            val data = SearchMapper.Data(
                cars,
                informationText,
                filters,
                carSegments,
                defaultSortOption,
                selectedRegion,
                selectedFilters,
                selectedCarSegmentIds,
                selectedSortOption,
                selectedPeriod,
            )
            mapper.toUiData(data)
        }
    }
}
