/*
 * Turns map intents from the view and the lifecycle into effects and keeps the cars screen state
 * up to date with what those effects produce. Each intent goes through applyIntent, where
 * MapEffectProvider picks an effect. The effect reads the current objects and controls payloads
 * through lambdas and returns new payloads, view commands and follow-up intents. New objects
 * payloads feed both the map-state LiveData and the objects StateFlow. New controls payloads
 * update the controls LiveData and can change the objects payload's preparedForCarsShow flag.
 * Lifecycle callbacks send fixed lists of intents that start or stop observers.
 */
package ru.belnolor.cars.presentation

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import ru.belnolor.cars.domain.entity.FreeCarsMode
import ru.belnolor.cars.domain.interactor.CarsMapViewStatePublisher
import ru.belnolor.cars.domain.interactor.UserInteractionPublisher
import ru.belnolor.cars.presentation.data.JobsHolder
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.data.registerJob
import ru.belnolor.cars.presentation.effects.base.MapEffectProvider
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createLiveData
import ru.belnolor.core.viewmodel.extensions.createMutableStateFlow
import ru.belnolor.core.viewmodel.extensions.createSharedFlow
import ru.belnolor.core.viewmodel.extensions.createStateFlow
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.whenDisabled
import ru.belnolor.feature_toggle.whenEnabled
import ru.belnolor.fos_api.domain.stats.ChatStatsUpdater
import ru.belnolor.map_new.domain.entity.NavigationMode
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider

/**
 * Routes map intents: resolves an effect, executes it and applies the results.
 */
internal class CarsViewModel(
  override val coroutineRunner: CoroutineRunner,
  private val effectProvider: MapEffectProvider,
  private val objectsReducer: CarsObjectsReducer,
  private val controlsReducer: CarsControlsReducer,
  private val mapStateReducer: CarsMapStateReducer,
  private val mapViewStatePublisher: CarsMapViewStatePublisher,
  private val dispatchers: DispatchersProvider,
  private val userInteractionPublisher: UserInteractionPublisher,
  private val jobsHolder: JobsHolder,
  private val chatStatsUpdater: ChatStatsUpdater,
) : BaseViewModel(coroutineRunner) {

  // region State flows
  private val objectsPayloadState: MutableStateFlow<CarsObjectsViewPayload> =
    createStateFlow(
      CarsObjectsViewPayload(
        false,
        false,
        null,
        emptyMap(),
        emptyMap(),
        emptyMap(),
        emptyMap(),
        0,
        NavigationMode.Disabled,
        emptyMap(),
        true,
        true,
        false,
        FreeCarsMode.NotAllowed,
      ),
    )

  /**
   * Holds the last controls payload an effect produced; effects read it through controlsPayloadIn.
   */
  private val controlsPayloadState: MutableStateFlow<CarsControlsViewPayload> =
    createStateFlow(CarsControlsViewPayload.createDefault())

  /**
   * Recomputed from the current objects payload in a coroutine each time applyObjectsPayload runs.
   */
  private val objectsViewState: MutableStateFlow<CarsObjectsViewState> =
    createMutableStateFlow(objectsReducer.initialState)

  /**
   * Updates in applyControlsPayload only happen while this holds a non-null value, so if
   * defaultState() returned null it would stay null.
   */
  private val controlsViewState = createLiveData<CarsControlsViewState?>(
    controlsReducer.defaultState(),
  )

  /**
   * The initial map state is published before the LiveData is created, so the publisher and the
   * LiveData start from the same value.
   */
  private val mapStateViewState: MutableLiveData<CarsMapStateViewState?> = run {
    val initial = mapStateReducer.initialState()
    mapViewStatePublisher.publishViewState(initial)
    createLiveData(initial)
  }

  /**
   * Carries both the commands effects emit and follow-up intents wrapped in
   * CarsViewCommand.ApplyIntent.
   */
  private val commandFlow = createSharedFlow<CarsViewCommand>()
  // endregion

  override fun onInit() {
    // The startup intents are applied one after another in the order listed, each through
    // applyIntent.
    super.onInit()
    applyIntent(MapIntent.CheckRadarStatus)
    applyIntent(MapIntent.LoadZones())
    applyIntent(MapIntent.LoadRegions(initCurrentRegion = true))
    applyIntent(MapIntent.ObserveMapActions)
    applyIntent(MapIntent.ObserveInvoice)
    applyIntent(MapIntent.ObserveFeedback)
    applyIntent(MapIntent.ObserveRadarResult)
    applyIntent(MapIntent.ObserveFreeCarsMode)
    applyIntent(MapIntent.ObservePoiInvalidation)
    applyIntent(MapIntent.ObserveLocationClick)
    applyIntent(MapIntent.ObserveCarSelection)
    applyIntent(MapIntent.ObserveUserChanges)
    applyIntent(MapIntent.ObserveRegionChanges)
    applyIntent(MapIntent.ObserveMapControls)
    applyIntent(MapIntent.InitStartAppBlockerSteps)
    applyIntent(MapIntent.ObserveForceDeeplinks)
    applyIntent(MapIntent.ObserveBonusUsageChanges)
    applyIntent(MapIntent.ObserveMoveToAddress)
    applyIntent(MapIntent.ObserveZones)
    applyIntent(MapIntent.ObserveAccountMosRuConfirmation)
  }

  /**
   * ClearMap is applied only after the base class has finished its own cleanup.
   */
  override fun onCleared() {
    super.onCleared()
    applyIntent(MapIntent.ClearMap)
  }

  /**
   * Stops each observer that onResume starts, turns the debug shaker back on, marks the map as not
   * ready and clears the loaded cars area.
   */
  override fun onPause(lifecycleOwner: LifecycleOwner) {
    super.onPause(lifecycleOwner)
    applyIntent(MapIntent.StopObserveCarCovers)
    applyIntent(MapIntent.StopMapMediator)
    applyIntent(MapIntent.StopObserveRent)
    applyIntent(MapIntent.StopObserveLocation)
    applyIntent(MapIntent.StopObserveCars)
    applyIntent(MapIntent.StopObserveTriggerRoute)
    applyIntent(MapIntent.StopObserveRoute)
    applyIntent(MapIntent.SetDebugShakerAvailable(available = true))
    applyIntent(MapIntent.SetMapReady(ready = false))
    applyIntent(MapIntent.StopObserveCarModels)
    applyIntent(MapIntent.StopObserveCarPreviewSelection)
    applyIntent(MapIntent.StopObserveCarsMapUpdateAllowing)
    applyIntent(MapIntent.StopObserveCarsHighlightUpdateAllowing)
    applyIntent(MapIntent.StopObserveTriggerUpdateCarsHighlight)
    applyIntent(MapIntent.ClearLoadedCarsArea)
    applyIntent(MapIntent.StartAppBlockerStep.ObserveStopAppBlockerSteps)
    applyIntent(MapIntent.StopObserveUnreadMessages)
    applyIntent(MapIntent.StopObserveCarsMapDeeplink)
    chatStatsUpdater.stop()
  }

  /**
   * Starts the observers again, turns off the debug shaker and reloads points of interest. The
   * blocker setup depends on a feature toggle.
   */
  override fun onResume(owner: LifecycleOwner) {
    super.onResume(owner)
    applyIntent(MapIntent.StartObserveCarCovers)
    applyIntent(MapIntent.StartObserveRent)
    applyIntent(MapIntent.StartObserveCars)
    applyIntent(MapIntent.StartObserveLocation)
    applyIntent(MapIntent.StartObserveTriggerRoute)
    applyIntent(MapIntent.SetDebugShakerAvailable(available = false))
    applyIntent(MapIntent.LoadPoi)
    // With Feature.NewMapStartScenario enabled only the start blocker steps are observed;
    // otherwise map blockers are observed and location permissions are checked.
    Feature.NewMapStartScenario.whenEnabled {
      applyIntent(MapIntent.StartAppBlockerStep.ObserveStartAppBlockerSteps)
    }.whenDisabled {
      applyIntent(MapIntent.CarsMapBlocker.StartObserveMapBlockers)
      applyIntent(MapIntent.StartAppBlockerStep.CheckLocationPermissions)
    }
    applyIntent(MapIntent.StartObserveCarModels)
    applyIntent(MapIntent.StartObserveCarPreviewSelection)
    applyIntent(MapIntent.StartObserveCarsMapUpdateAllowing)
    applyIntent(MapIntent.StartObserveCarsHighlightUpdateAllowing)
    applyIntent(MapIntent.StartObserveTriggerUpdateCarsHighlight)
    applyIntent(MapIntent.StartObserveUnreadMessages)
    applyIntent(MapIntent.StartObserveCarsMapDeeplink)
    chatStatsUpdater.start(viewModelScope)
  }

  /**
   * These getters return the same mutable instances the view model writes to, not copies.
   */
  fun getControlsViewState(): MutableLiveData<CarsControlsViewState?> = controlsViewState

  fun getMapStateViewState(): MutableLiveData<CarsMapStateViewState?> = mapStateViewState

  fun getObjectsViewState(): MutableStateFlow<CarsObjectsViewState> = objectsViewState

  fun getCommandFlow(): MutableSharedFlow<CarsViewCommand> = commandFlow

  /**
   * Public entry point for map intents.
   */
  fun sendIntent(intent: MapIntent) {
    // Has the same effect as the lifecycle-driven intents, including interaction publishing for
    // View intents.
    applyIntent(intent)
  }

  private fun applyIntent(intent: MapIntent) {
    // Only intents of type MapIntent.View are reported as user interactions, and they are reported
    // before their effect runs.
    if (intent is MapIntent.View) {
      userInteractionPublisher.publishInteraction(intent)
    }

    // The payload inputs are lambdas, so the effect reads the current state each time it calls
    // them instead of a snapshot taken here. Follow-up intents are not applied directly; they go
    // out to the collector of commandFlow as ApplyIntent commands.
    effectProvider.resolveEffect(intent).apply(
      intent = intent,
      coroutineScope = viewModelScope,
      dispatchersProvider = dispatchers,
      objectsPayloadIn = { objectsPayloadState.value },
      controlsPayloadIn = { controlsPayloadState.value },
      objectsPayloadOut = ::applyObjectsPayload,
      controlsPayloadOut = ::applyControlsPayload,
      commandsOut = { commands ->
        commands.forEach(commandFlow::tryEmit)
      },
      intentsOut = { nestedIntents ->
        nestedIntents.forEach { commandFlow.tryEmit(CarsViewCommand.ApplyIntent(it)) }
      },
    )
  }

  // region State-centric helpers
  private fun applyObjectsPayload(payload: CarsObjectsViewPayload) {
    // The new payload is stored before any reduction, so the coroutine below and any effect
    // reading objectsPayloadIn see it.
    val previousPayload = objectsPayloadState.value
    objectsPayloadState.value = payload
    // The map state is only reduced and published while the LiveData holds a non-null value; if it
    // is null it stays null.
    mapStateViewState.value = mapStateViewState.value?.let {
      mapStateReducer.reduce(payload).also(mapViewStatePublisher::publishViewState)
    }
    // The coroutine reads objectsPayloadState.value when it runs, not the payload passed in, so it
    // reduces the newest payload. The job is registered in jobsHolder under a fixed key.
    viewModelScope.launchWithStrategy {
      objectsViewState.value = objectsReducer.reduce(objectsViewState.value, objectsPayloadState.value)
    }.registerJob("map_objects_state_job", jobsHolder)
  }

  private fun applyControlsPayload(payload: CarsControlsViewPayload) {
    // Stored first so that the reduction below uses this payload.
    controlsPayloadState.value = payload
    // The cars are shown once what the controls wait for (rent, cars, region, gas stations) is loaded.
    if (payload.dataReadyState.isReady != objectsPayloadState.value.preparedForCarsShow) {
      // Goes through applyObjectsPayload so the map and objects states are rebuilt too. Example:
      // isReady is true and preparedForCarsShow is false, so a copy with true is applied; a later
      // payload that is still ready leaves the objects untouched.
      applyObjectsPayload(objectsPayloadState.value.copy(preparedForCarsShow = payload.dataReadyState.isReady))
    }
    // Reduces only when the controls state is non-null, starting from the state captured before
    // the assignment.
    controlsViewState.value?.let { state ->
      controlsViewState.value = controlsViewState.value?.let {
        controlsReducer.reduce(state, controlsPayloadState.value)
      }
    }
  }
  // endregion
}
