/*
 * Derives the filters button's UI value. A mutable view state is seeded from the profile, the
 * interactor and the current map controls data. Flows of active filters, radar status and map
 * controls data then keep that state current. Each change passes through toUiData into the
 * StateFlow returned by getUiState. A rent flow separately triggers a radar status check while the
 * radar state is shown.
 */
package ru.belnolor.search.presentation.widget

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import ru.belnolor.cars.domain.interactor.MapControlsDataObserver
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.radar.domain.entity.RadarStatus
import ru.belnolor.radar.domain.interactor.RadarStatusChecker
import ru.belnolor.radar.domain.interactor.RadarStatusObserver
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.search.data.interactor.FiltersWidgetInteractor
import ru.belnolor.search.domain.interactor.ActiveFiltersObserver
import ru.belnolor.search.ui.widget.compose.FiltersWidgetUiData
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.domain.DispatchersProvider

class FiltersWidgetViewModel(
    profileInteractor: GetProfileInteractor,
    override val coroutineRunner: CoroutineRunner,
    private val dispatchersProvider: DispatchersProvider,
    private val filtersWidgetInteractor: FiltersWidgetInteractor,
    private val activeFiltersObserver: ActiveFiltersObserver,
    private val radarStatusObserver: RadarStatusObserver,
    private val radarStatusChecker: RadarStatusChecker,
    private val mapControlsDataObserver: MapControlsDataObserver,
    private val rentObserver: RentObserver,
) : BaseViewModel(coroutineRunner) {

    /**
     * The state is seeded synchronously so the UI state has a real value before any flow emits,
     * and later updates replace one field at a time with copy.
     */
    private val viewState = MutableStateFlow(
        FiltersWidgetViewState(
            visible = !profileInteractor.isDenied(),
            hint = filtersWidgetInteractor.needForHint,
            activeState = FiltersWidgetViewState.ActiveState.NONE,
            hasText = mapControlsDataObserver.get().filterData.showText,
        )
    )

    /**
     * This must stay above uiState, because uiState's initializer calls it and a property declared
     * later would still be null at that point.
     */
    private val stateMapper: (FiltersWidgetViewState) -> FiltersWidgetUiData = this::toUiData

    /**
     * Eagerly starts collecting at once, and the initial value is mapped from the seed state, so
     * readers never wait for a first emission.
     */
    private val uiState = viewState.asStateFlow()
        .map { stateMapper(it) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, stateMapper(viewState.value))

    /**
     * This block sits after the property initializers because Kotlin runs them in declaration
     * order and onInit reads viewState.
     */
    init {
        onInit()
    }

    override fun onInit() {
        super.onInit()
        observeData()
        observeRent()
    }

    fun getUiState(): StateFlow<FiltersWidgetUiData> = uiState

    private suspend fun checkRadar() {
        withContext(dispatchersProvider.default) {
            radarStatusChecker.checkStatus()
        }
    }

    /**
     * A hidden widget gives Gone whatever its activeState is, and a visible one maps each active
     * state to its own UI value.
     */
    private fun toUiData(state: FiltersWidgetViewState) =
        if (state.visible) {
            when (state.activeState) {
                FiltersWidgetViewState.ActiveState.RADAR ->
                    FiltersWidgetUiData.Radar
                FiltersWidgetViewState.ActiveState.FILTER ->
                    FiltersWidgetUiData.Filter
                FiltersWidgetViewState.ActiveState.NONE ->
                    FiltersWidgetUiData.Simple
            }
        } else {
            FiltersWidgetUiData.Gone
        }

    /**
     * combine emits only once both flows have produced a value, then again on every later emission
     * of either one.
     */
    private fun observeData() {
        activeFiltersObserver.observeActiveFilters()
            .combine(radarStatusObserver.observeStatus(false)) { filters, radarStatus ->
                viewState.value = viewState.value.copy(activeState = when {
                    radarStatus is RadarStatus.Enabled -> FiltersWidgetViewState.ActiveState.RADAR
                    filters.isNotEmpty() -> FiltersWidgetViewState.ActiveState.FILTER
                    else -> FiltersWidgetViewState.ActiveState.NONE
                })
            }
            .ignoreError()
            .launchIn(viewModelScope)

        mapControlsDataObserver.observeControlsData()
            .onEach {
                viewState.value = viewState.value.copy(hasText = it.filterData.showText)
            }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    private fun observeRent() {
        rentObserver.rentFlow
            .onEach {
                // checkRadar suspends on the default dispatcher, so this collector waits for the
                // check to finish before it takes the next rent value.
                if (it != null && viewState.value.activeState == FiltersWidgetViewState.ActiveState.RADAR) {
                    checkRadar()
                }
            }
            .ignoreError()
            .launchIn(viewModelScope)
    }

}
