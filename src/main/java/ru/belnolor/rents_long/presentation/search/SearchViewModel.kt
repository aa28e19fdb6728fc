/*
 * Drives a long-term car rental search screen. On creation it stores the region and period from
 * the screen arguments and runs an initial search. Only after that search succeeds does it
 * subscribe to four flows (search data, filter state, sort state and city state) and render each
 * combined value through SearchUiHandler. UI actions either open pickers through the handler or
 * change manager state, and each state change flows back into render. The filter and sort managers
 * are built lazily from cached search data, so they must not be touched before the first search
 * has stored that data.
 */
package ru.belnolor.rents_long.presentation.search

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.rents_long.data.analytics.AnalyticsSender
import ru.belnolor.rents_long.data.analytics.entity.CalendarOpenSource
import ru.belnolor.rents_long.data.analytics.entity.OpenFilterData
import ru.belnolor.rents_long.domain.entity.FilterGroup
import ru.belnolor.rents_long.presentation.common.factory.CommonNotificationFactory
import ru.belnolor.rents_long.presentation.common.manager.CityManager
import ru.belnolor.rents_long.presentation.search.SearchScreenUiAction.Back
import ru.belnolor.rents_long.presentation.search.SearchScreenUiAction.City
import ru.belnolor.rents_long.presentation.search.SearchScreenUiAction.Close
import ru.belnolor.rents_long.presentation.search.SearchScreenUiAction.Filter
import ru.belnolor.rents_long.presentation.search.SearchScreenUiAction.OpenCalendar
import ru.belnolor.rents_long.presentation.search.SearchScreenUiAction.OpenCar
import ru.belnolor.rents_long.presentation.search.SearchScreenUiAction.PullToRefresh
import ru.belnolor.rents_long.presentation.search.SearchScreenUiAction.ReloadCars
import ru.belnolor.rents_long.presentation.search.SearchScreenUiAction.ReloadInitialData
import ru.belnolor.rents_long.presentation.search.helper.CarTransformationHelper
import ru.belnolor.rents_long.presentation.search.manager.FilterManager
import ru.belnolor.rents_long.presentation.search.manager.SortManager
import ru.belnolor.rents_long.ui.search.SearchScreenUiData
import ru.belnolor.rents_long.ui.search.layout.SearchLayoutUiData
import ru.belnolor.rents_long_api.domain.entity.DateTimePeriod
import ru.belnolor.rents_long_api.domain.interactor.RentsLongInfoData
import ru.belnolor.rents_long_api.domain.interactor.RentsLongSearchInteractor
import ru.belnolor.util.coroutine.launchWithStrategy
import timber.log.Timber

class SearchViewModel(
    private val searchScreenUiData: SearchScreenUiData,
    private val searchInteractor: RentsLongSearchInteractor,
    private val carTransformationHelper: CarTransformationHelper,
    private val analyticsSender: AnalyticsSender,
    private val toastManager: ToastManager,
    private val notificationFactory: CommonNotificationFactory,
    private val cityManager: CityManager
) : BaseViewModel(), KoinComponent {

    /**
     * NONE skips synchronization. The manager is built on first access from filterInitialData,
     * which throws if the interactor has no cached data yet.
     */
    private val filterManager: FilterManager by lazy(LazyThreadSafetyMode.NONE) {
        // The Koin parameters pass the initial data into the manager's definition.
        get { parametersOf(filterInitialData()) }
    }

    private val sortManager: SortManager by lazy(LazyThreadSafetyMode.NONE) {
        get { parametersOf(sortInitialData()) }
    }

    /**
     * Resolved during construction, because the state and events properties below read it
     * immediately.
     */
    private val searchUiHandler: SearchUiHandler by lazy(LazyThreadSafetyMode.NONE) { get() }

    /**
     * Null means no rental period is chosen. The current value is passed to every search and read
     * at render time.
     */
    private var selectedPeriod: DateTimePeriod? = null
    /**
     * Non-null only while the initial load has not yet succeeded. It acts as the guard for
     * loadInitialData and onPeriodSelected.
     */
    private var pendingRegionCode: String? = null

    val state: StateFlow<SearchLayoutUiData> = searchUiHandler.state
    val events: Flow<SearchCommands> = searchUiHandler.commands

    init {
        with(searchScreenUiData.data) {
            applyInitialData(regionCode, dateTimePeriod)
        }
    }

    /**
     * Ignores the call while the initial load is pending, when the period is null, or when it
     * equals the current period. For example, picking the same period twice triggers only one
     * reload.
     */
    fun onPeriodSelected(period: DateTimePeriod?) {
        if (pendingRegionCode == null && period != null && period != selectedPeriod) {
            selectedPeriod = period
            reloadCars()
        }
    }

    /**
     * Actions of other UiAction types are dropped silently.
     */
    fun onAction(uiAction: UiAction) {
        if (uiAction !is SearchScreenUiAction) {
            return
        }
        when (uiAction) {
            is Back -> searchUiHandler.back()
            is Close -> searchUiHandler.close()
            is OpenCalendar -> openCalendar()
            is ReloadCars -> reloadCars()
            is ReloadInitialData -> loadInitialData(force = false)
            is PullToRefresh -> reloadCars(isPullToRefresh = true)
            is Filter.Group -> handleGroupAction(uiAction)
            is City -> handleCityAction(uiAction)
            is Filter.Configuration -> handleConfigurationAction(uiAction)
            is Filter.Segment -> handleSegmentAction(uiAction)
            is Filter.Sort -> handleSortAction(uiAction)
            is OpenCar -> {
                // The region here comes from the cached search data, not from cityManager as in
                // reloadCars.
                val regionCode = requireInfoData().regionsInfo.selectedRegionCode
                searchUiHandler.openCar(
                    carId = uiAction.id,
                    regionCode = regionCode,
                    selectedPeriod = selectedPeriod
                )
            }
        }
    }

    /**
     * combine emits only after all four flows have emitted once, then again on any change. The job
     * is not kept. A second call is prevented because pendingRegionCode is cleared right after the
     * only call site.
     */
    private fun subscribeOnDataChanges() {
        // Reading filterManager and sortManager here triggers their lazy creation, which is safe
        // at this point because the search has just filled the cache.
        combine(
            flow = observeData(),
            flow2 = filterManager.dataFlow,
            flow3 = sortManager.dataFlow,
            flow4 = cityManager.stateFlow,
            transform = ::InternalData
        )
            .onEach(::render)
            .launchIn(viewModelScope)
    }

    /**
     * When no period is given, force is true, so isUseCache becomes false and the first search
     * bypasses the cache. When a period is given, cached data may be used.
     */
    private fun applyInitialData(
        regionCode: String,
        dateTimePeriod: DateTimePeriod?
    ) {
        analyticsSender.trackCatalog(regionCode)
        selectedPeriod = dateTimePeriod
        pendingRegionCode = regionCode
        loadInitialData(force = dateTimePeriod == null)
    }

    private fun loadInitialData(force: Boolean) {
        // Returns early once the initial load has succeeded, so ReloadInitialData does nothing
        // after that.
        val regionCode = pendingRegionCode ?: return
        searchUiHandler.showInitialLoading()

        // The first lambda is the work to run; the second receives any throwable it raises.
        launchWithStrategy(viewModelScope, {
            searchInteractor.search(
                period = selectedPeriod,
                selectedRegionCode = regionCode,
                isUseCache = !force
            )
            // Subscribing only after the search ensures requireInfoData has data when the lazy
            // managers are created.
            subscribeOnDataChanges()
            // Cleared only on success, so after a failure ReloadInitialData can retry with the
            // same region and period.
            pendingRegionCode = null
        }, { throwable ->
            Timber.e(throwable)
            // An initial failure shows the full error state, while later reloads show only a
            // network error.
            searchUiHandler.showError()
        })
    }

    /**
     * The search result is not read here. The screen updates only when the combined flow in
     * subscribeOnDataChanges emits.
     */
    private fun loadCarsData(
        period: DateTimePeriod?,
        regionCode: String
    ) {
        launchWithStrategy(viewModelScope, {
            searchInteractor.search(
                period = period,
                selectedRegionCode = regionCode,
                isUseCache = true
            )
        }, { throwable ->
            Timber.e(throwable)
            searchUiHandler.showNetworkError()
        })
    }

    private fun reloadCars(isPullToRefresh: Boolean = false) {
        // The region is read from cityManager, so after City.Selected the newly chosen region is
        // searched.
        val regionCode = cityManager.currentData.selectedRegion.code

        searchUiHandler.showLoading(isPullToRefresh)

        loadCarsData(
            period = selectedPeriod,
            regionCode = regionCode
        )
    }

    /**
     * Filter changes run no new search. They update filterManager, whose dataFlow re-renders the
     * cached cars through carTransformationHelper.
     */
    private fun handleGroupAction(action: Filter.Group) {
        when (action) {
            is Filter.Group.Open -> {
                analyticsSender.trackFilterOpen(OpenFilterData.Group(action.groupId))
                val infoData = requireInfoData()
                val filterData = filterManager.currentData
                searchUiHandler.openGroupFilter(
                    groupId = action.groupId,
                    filters = infoData.filters,
                    selectedFilters = filterData.selectedFilters
                )
            }

            is Filter.Group.Reset -> {
                // The manager takes the raw value of the group id.
                filterManager.removeFilterGroup(action.groupId.value)
            }

            is Filter.Group.Selected -> {
                // The chosen items are wrapped as one group so analytics and the manager receive
                // the same selection.
                val filterGroup = FilterGroup(
                    id = action.groupId,
                    selectedIds = action.selectedItems
                )
                analyticsSender.applyGroupFilter(filterGroup)
                filterManager.selectFilterGroup(filterGroup)
            }
        }
    }

    private fun handleCityAction(action: City) {
        when (action) {
            is City.Open -> {
                val regionsInfo = requireInfoData().regionsInfo
                val cityData = cityManager.currentData
                searchUiHandler.openRegionSelection(
                    regions = regionsInfo.regions,
                    selectedRegionCode = cityData.selectedRegion.code,
                    defaultRegionCode = cityData.defaultRegion.code
                )
            }

            is City.Selected -> {
                // The region is set before reloadCars, which reads it back from cityManager.
                cityManager.selectRegion(action.id)
                // The period is cleared, so the search for the new city runs without one.
                selectedPeriod = null
                toastManager.show(notificationFactory.buildInformationToast())
                reloadCars()
            }
        }
    }

    private fun handleConfigurationAction(action: Filter.Configuration) {
        when (action) {
            is Filter.Configuration.Open -> {
                analyticsSender.trackFilterOpen(OpenFilterData.Configuration)
                val infoData = requireInfoData()
                val filtersData = filterManager.currentData
                searchUiHandler.openFilterConfiguration(
                    filters = infoData.filters,
                    carSegments = infoData.carSegments,
                    selectedFilters = filtersData.selectedFilters,
                    selectedCarSegmentIds = filtersData.selectedCarSegmentIds
                )
            }

            is Filter.Configuration.Selected -> {
                analyticsSender.applyConfigurationFilter(
                    selectedCarSegments = action.selectedCarSegmentIds,
                    selectedFilterGroups = action.selectedFilters
                )
                // Both segment and group selections are replaced together with what the
                // configuration screen returned.
                filterManager.replaceSelection(
                    carSegmentIds = action.selectedCarSegmentIds,
                    filterGroups = action.selectedFilters
                )
            }
        }
    }

    private fun handleSegmentAction(action: Filter.Segment) {
        when (action) {
            is Filter.Segment.Open -> {
                analyticsSender.trackFilterOpen(OpenFilterData.CarSegment)
                val data = requireInfoData()
                val filtersData = filterManager.currentData
                searchUiHandler.openSegmentConfiguration(
                    carSegments = data.carSegments,
                    selectedCarSegmentIds = filtersData.selectedCarSegmentIds
                )
            }

            is Filter.Segment.Reset -> {
                // Only the car segment selection is cleared; filter groups stay as they are.
                filterManager.clearCarSegments()
            }

            is Filter.Segment.Selected -> {
                analyticsSender.applyCarSegmentFilter(action.ids)
                filterManager.selectCarSegments(action.ids)
            }
        }
    }

    private fun handleSortAction(action: Filter.Sort) {
        when (action) {
            is Filter.Sort.Open -> {
                val infoData = requireInfoData()
                val sortData = sortManager.currentData
                // The default option is offered as the reset target; the selected one is the one
                // used to sort cars in render.
                searchUiHandler.openSortOptions(
                    sortOptions = infoData.sortOptions,
                    defaultSortOption = sortData.defaultSortOption,
                    selectedSortOption = sortData.selectedSortOption
                )
            }

            is Filter.Sort.Reset -> {
                // Sort state changes only re-render; they never run a new search.
                sortManager.resetSortOption()
            }

            is Filter.Sort.Selected -> {
                // The sort type and order are logged before the manager is updated.
                analyticsSender.trackSortingApply(
                    sortType = action.sortOptions.sortType.type,
                    sortOrder = action.sortOptions.sortOrder
                )
                sortManager.selectSortOption(action.sortOptions)
            }
        }
    }

    /**
     * Calendar limits come from the cached regions info, so this throws if no search data is
     * cached.
     */
    private fun openCalendar() {
        analyticsSender.trackCalendarOpen(CalendarOpenSource.SEARCH)
        searchUiHandler.openCalendar(
            calendarInfo = requireInfoData().regionsInfo.calendar,
            selectedPeriod = selectedPeriod
        )
    }

    private fun observeData(): Flow<RentsLongInfoData> {
        return searchInteractor.observeSearch()
    }

    /**
     * Segments are reduced to their ids. The car filter from the screen arguments is handed over
     * as the preselection.
     */
    private fun filterInitialData(): FilterManager.InitialData {
        val info = requireInfoData()
        return FilterManager.InitialData(
            allCarSegments = info.carSegments.map { it.id },
            allFilters = info.filters,
            selectedCarFilter = searchScreenUiData.data.carFilter
        )
    }

    private fun sortInitialData(): SortManager.InitialData {
        return SortManager.InitialData(sortOptions = requireInfoData().sortOptions)
    }

    /**
     * Throws IllegalStateException with the given message when the interactor has no cached data.
     * Every Open handler and both lazy managers depend on this.
     */
    private fun requireInfoData(): RentsLongInfoData {
        return checkNotNull(searchInteractor.getData()) {
            "Нет закэшированных данных."
        }
    }

    /**
     * Filtering and sorting of cars happen locally in carTransformationHelper. selectedPeriod is
     * read from the field at render time, so changing it alone does not trigger a re-render.
     */
    private fun render(data: InternalData) {
        val filterData = data.filterData
        val sortData = data.sortData

        val carViewDataList = carTransformationHelper.transform(
            carConfigurations = data.data.carConfigurations.carConfigurations,
            selectedCarSegmentIds = filterData.selectedCarSegmentIds,
            selectedFilters = filterData.selectedFilters,
            sortOption = sortData.selectedSortOption
        )

        searchUiHandler.showData(
            cars = carViewDataList,
            informationText = data.data.carConfigurations.informationText,
            filters = data.data.filters,
            carSegments = data.data.carSegments,
            defaultSortOption = sortData.defaultSortOption,
            selectedRegion = data.cityData.selectedRegion,
            selectedFilters = filterData.selectedFilters,
            selectedCarSegmentIds = filterData.selectedCarSegmentIds,
            selectedSortOption = sortData.selectedSortOption,
            selectedPeriod = selectedPeriod
        )
    }

    /**
     * The property order matches the order of the flows passed to combine, because the constructor
     * itself serves as the transform.
     */
    private data class InternalData(
        val data: RentsLongInfoData,
        val filterData: FilterManager.Data,
        val sortData: SortManager.Data,
        val cityData: CityManager.Data,
    )
}
