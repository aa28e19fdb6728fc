/*
 * Drives a search screen: three flows started in onInit (filter data, radar status and DelikTour
 * regions combined with filter data) store their latest values in the shared viewPayload and are
 * turned into LiveData view states. User actions on classes, options, the auto-choose switch and
 * the radar go out through activeFiltersChanger, deliSearchInteractor or coordinator navigation.
 * Every write to viewPayload replaces it with a copy inside synchronized on the payload object.
 * The optionId from start params is applied after filter data arrives.
 */
package ru.belnolor.search.presentation.search

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.cars.domain.entity.CarClass
import ru.belnolor.cars.domain.entity.CarOption
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createOnActiveLiveData
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.radar.domain.entity.RadarStatus
import ru.belnolor.radar.domain.interactor.RadarStatusObserver
import ru.belnolor.radar.navigation.RadarStartParams
import ru.belnolor.search.data.analytics.SearchAnalyticsSender
import ru.belnolor.search.data.interactor.DeliSearchInteractor
import ru.belnolor.search.data.interactor.FilterInteractor
import ru.belnolor.search.domain.entity.FilterData
import ru.belnolor.search.domain.interactor.ActiveFiltersChanger
import ru.belnolor.search.domain.interactor.DelikTourRegionsObserver
import ru.belnolor.search.domain.interactor.DelikTourRegionsPublisher
import ru.belnolor.search.navigation.DeliSearchPath
import ru.belnolor.search.navigation.params.DelikTourStartParams
import ru.belnolor.search.navigation.params.FilterStartParams
import ru.belnolor.search.navigation.params.SearchStartParams
import ru.belnolor.search.presentation.search.mapper.FiltersUiDataMapper
import ru.belnolor.search.presentation.search.mapper.RadarDescriptionUiDataMapper
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.extensions.updateOrAppend
import timber.log.Timber

internal class SearchViewModel(
  private val filterInteractor: FilterInteractor,
  private val activeFiltersChanger: ActiveFiltersChanger,
  private val filtersUiDataMapper: FiltersUiDataMapper,
  private val radarDescriptionMapper: RadarDescriptionUiDataMapper,
  private val deliSearchInteractor: DeliSearchInteractor,
  private val analyticsSender: SearchAnalyticsSender,
  private val coordinator: Coordinator<DeliSearchPath>,
  private val radarStatusObserver: RadarStatusObserver,
  private val delikTourRegionsPublisher: DelikTourRegionsPublisher,
  private val delikTourRegionsObserver: DelikTourRegionsObserver,
  private val dispatchersProvider: DispatchersProvider,
  private val startParams: SearchStartParams?,
  coroutineRunner: CoroutineRunner,
) : BaseViewModel(coroutineRunner) {

  /**
   * Starts with empty class and option lists, an empty summary and a switch that is unchecked and
   * not clickable; publishViewState replaces it once filter data exists.
   */
  val viewStateLiveData = createOnActiveLiveData(
    SearchViewState(
      emptyList(),
      emptyList(),
      "",
      SearchViewState.ChooseCarState(checked = false, clickable = false)
    )
  )
  val radarViewStateLiveData = createOnActiveLiveData(
    SearchRadarViewState(loading = false, info = "")
  )
  /**
   * Starts with no filter data and radar status Disabled, so openRadar leads to the Setup
   * destination until the first status arrives.
   */
  private val viewPayload = createViewPayload(
    SearchViewPayload(null, RadarStatus.Disabled, null)
  )

  fun resetFilters() {
    activeFiltersChanger.reset()
  }

  /**
   * Only the id equal to choiceId does anything here; any other id falls through the when without
   * effect.
   */
  fun onFilterClicked(id: String) {
    when (id) {
      filtersUiDataMapper.choiceId -> {
        analyticsSender.sendSettingsButton()

        coordinator.navigate(DeliSearchPath.Filter(FilterStartParams("")))
      }
    }
  }

  /**
   * Each listener is launched with launchIn in viewModelScope, so the three subscriptions run side
   * by side rather than one after another.
   */
  override fun onInit() {
    super.onInit()
    analyticsSender.sendSearch()
    listenFilterData()
    listenRadarStatus()
    listenFilterRegions()
  }

  fun onChooseCarSwitchClicked() {
    // The new value is the inverse of the interactor's stored value: if isAutoChooseCar is false,
    // newState is true.
    val newState = !deliSearchInteractor.isAutoChooseCar
    analyticsSender.sendAutoChooseSwitch(newState)

    // Errors from this block are passed to Timber::e as the error handler.
    launchWithStrategy(viewModelScope, {
      synchronized(viewPayload) {
        // While the pending value is set, publishViewState shows the switch checked as newState
        // and not clickable, which blocks a second toggle until this one ends.
        viewPayload.value = viewPayload.value.copy(autoChoosePendingState = newState)
      }
      publishViewState()

      try {
        withContext(dispatchersProvider.default) {
          deliSearchInteractor.changeAutoChooseCar(newState)
        }
      } finally {
        synchronized(viewPayload) {
          viewPayload.value = viewPayload.value.copy(autoChoosePendingState = null)
        }
        publishViewState()
      }
    }, Timber::e)
  }

  fun onCarClassSelected(id: String) {
    val isSelected = id == filtersUiDataMapper.choiceId
    if (isSelected) {
      // The choiceId item toggles filtering: it is enabled only when no models are selected, so
      // any selected model turns filtering off.
      val models = viewPayload.value.filterData?.selectedModels.orEmpty()
      val isFiltrationEnabled = models.isEmpty()

      activeFiltersChanger.setFilteringEnabled(isFiltrationEnabled)

      return
    }

    // An id not found among the available classes is ignored without analytics.
    val carClass = viewPayload.value.filterData?.classes
      ?.firstOrNull { it.id == id } ?: return

    val newClasses = viewPayload.value.filterData?.selectedClasses
      ?.updateOrAppend(carClass) { cc1, cc2 -> isSameCarClass(cc1, cc2) }
      .orEmpty()

    analyticsSender.sendVehicleClass(carClass)
    activeFiltersChanger.selectClasses(newClasses)
  }

  /**
   * Обработка нажатия на опцию:
   * - найти опцию по id в списке доступных опций, если она отсутствует, то ничего не делаем
   * - определить, выбрана ли данная опция, по наличию её в выбранных опциях
   * - если опция относится к DT и не выбрана, то открываем экран DT
   * - если опция относится к DT и уже выбрана, то сбрасываем список выбранных регионов DT
   * - в ином случае обновляем этой опцией список выбранных опций.
   */
  fun onCarOptionSelected(id: String) {
    val option = viewPayload.value.filterData?.options
      ?.firstOrNull { it.id == id } ?: return

    // The option counts as selected when an option with the same id is already in selectedOptions.
    val isOptionSelected = viewPayload.value.filterData?.selectedOptions
      ?.firstOrNull { it.id == option.id } != null
    val regionInfo = option.delikTour
    val regions = when {
      regionInfo != null && !isOptionSelected -> {
        coordinator.navigate(DeliSearchPath.DelikTour(DelikTourStartParams(regionInfo)))
        // The DelikTour branches return early, so selectOptions and the analytics call below are
        // skipped for such options.
        return
      }
      regionInfo != null && isOptionSelected -> {
        delikTourRegionsPublisher.publishRegions(emptyList())
        return
      }
      else -> viewPayload.value.filterData?.selectedOptions
        ?.updateOrAppend(option) { option1, option2 -> isSameCarOption(option1, option2) }
    }.orEmpty()

    activeFiltersChanger.selectOptions(regions)
    // Analytics receives true when the option was not selected before this click.
    analyticsSender.sendOptionSelection(!isOptionSelected, option)
  }

  fun openRadar() {
    val radarStatus = viewPayload.value.radarStatus
    // Any status other than Disabled opens the Search destination.
    val destination =
      if (radarStatus is RadarStatus.Disabled) RadarStartParams.Destination.Setup
      else RadarStartParams.Destination.Search
    coordinator.navigate(DeliSearchPath.Radar(RadarStartParams(destination)))
  }

  /**
   * Runs after each filter data emission; the guards limit the start option to a single attempt,
   * skipping a null or empty optionId.
   */
  private fun startSearchFromParams() {
    val optionId = startParams?.optionId ?: return
    if (optionId.isEmpty()) return
    if (viewPayload.value.isInitialOptionSelected) return

    // The flag is set before onCarOptionSelected, so filter emissions caused by that selection do
    // not apply the start option again.
    synchronized(viewPayload) {
      viewPayload.value = viewPayload.value.copy(isInitialOptionSelected = true)
    }
    onCarOptionSelected(optionId)
  }

  private fun publishViewState() {
    // Nothing is published until the first filter data arrives, including the pending auto-choose
    // state.
    val data = viewPayload.value.filterData ?: return
    // Значение, выставленное при переключении авто-подбора; сбрасывается после выставления значения интерактору.
    val autoChoosePendingState = viewPayload.value.autoChoosePendingState
    // The switch is clickable only while no toggle is pending; checked shows the pending value
    // first and falls back to the interactor's stored value.
    viewStateLiveData.value = viewStateLiveData.value?.copy(
      classesUiItems = filtersUiDataMapper.getFilterItems(data),
      optionsUiItems = filtersUiDataMapper.getOptionItems(data),
      action = filtersUiDataMapper.getSummary(data),
      chooseCarState = SearchViewState.ChooseCarState(
        checked = autoChoosePendingState ?: deliSearchInteractor.isAutoChooseCar,
        clickable = autoChoosePendingState == null
      ),
    )
  }

  private fun listenFilterData() {
    // Each emission is stored before publishViewState and startSearchFromParams, because both read
    // filterData from viewPayload; after an error is logged by catch, the flow completes and stops
    // updating.
    filterInteractor.observeFilterData()
      .flowOn(dispatchersProvider.default)
      .onEach {
        synchronized(viewPayload) {
          viewPayload.value = viewPayload.value.copy(filterData = it)
        }
        publishViewState()
        startSearchFromParams()
      }
      .catch { Timber.e(it) }
      .launchIn(viewModelScope)
  }

  private fun listenFilterRegions() {
    // combine emits only after both flows have emitted once, then again on every new value from
    // either; this subscribes to observeFilterData separately from listenFilterData and has no
    // flowOn.
    delikTourRegionsObserver
      .observeRegions().combine(filterInteractor.observeFilterData()) { regions, filterData ->
        regions to filterData
      }
      .onEach { (regions, filterData) ->
        filterInteractor.updateSelectedOptions(
          allOptions = filterData.options,
          selectedOptions = filterData.selectedOptions,
          selectedRegionIds = regions,
          onNewOptions = { vehicleFilters ->
            activeFiltersChanger.updateRegionOptions(regions, vehicleFilters)
          },
          onSelectedDelikTourOption = { isSelected, option ->
            analyticsSender.sendOptionSelection(isSelected, option)
          },
        )
      }
      .catch { Timber.e(it) }
      .launchIn(viewModelScope)
  }

  /**
   * Слушает статус радара и обновляет [radarViewStateLiveData].
   */
  private fun listenRadarStatus() {
    radarStatusObserver
      .observeStatus(enabled = true)
      .flowOn(dispatchersProvider.default)
      .onEach { radarStatus ->
        synchronized(viewPayload) {
          viewPayload.value = viewPayload.value.copy(radarStatus = radarStatus)
        }

        // Loading is true for every status except Disabled.
        radarViewStateLiveData.value = radarViewStateLiveData.value?.copy(
          loading = radarStatus !is RadarStatus.Disabled,
          info = radarDescriptionMapper.describe(radarStatus),
        )
      }
      .catch { Timber.e(it) }
      .launchIn(viewModelScope)
  }

  /**
   * Class identity is decided by id alone; other fields are ignored when updating selectedClasses.
   */
  private fun isSameCarClass(lClass: CarClass, rClass: CarClass): Boolean = lClass.id == rClass.id

  /**
   * Option identity is decided by id alone, matching the id lookups in onCarOptionSelected.
   */
  private fun isSameCarOption(lOption: CarOption, rOption: CarOption): Boolean {
    return lOption.id == rOption.id
  }
}
