/*
 * Drives the paid-zone bottom sheet over a map: on init it logs an open event, draws the parking
 * and driving zones once, and subscribes to the paid zone. Each distinct paid zone is stored in
 * the view payload with its polygons. The zone then triggers pin drawing, polygon display,
 * resolution of the area requested by the start params, a camera move and a rebuild of the hint
 * list. Map clicks and sheet changes edit `selectedAreaId` in the payload, then call
 * `moveCameraToZone` and `updateViewState`, which read it, so the payload must be updated first.
 */
package ru.belnolor.geo_zones.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.onEach
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.components.presentation.mapper.HintUiDataMapper
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createMutableLiveData
import ru.belnolor.core.viewmodel.extensions.createSingleLiveEvent
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.core.viewmodel.extensions.update
import ru.belnolor.geo_zones.data.analytics.AnalyticsSender
import ru.belnolor.geo_zones.domain.PaidZoneStatusViewer
import ru.belnolor.geo_zones.domain.entity.GeoZone
import ru.belnolor.geo_zones.domain.entity.GeoZoneLoadable
import ru.belnolor.geo_zones.domain.entity.GeoZonePin
import ru.belnolor.geo_zones.domain.entity.GeoZoneType
import ru.belnolor.geo_zones.domain.interactor.GeoZonesInteractor
import ru.belnolor.geo_zones.navigation.GeoZonesStartParams
import ru.belnolor.map_new.domain.entity.ClickableMapObject
import ru.belnolor.map_new.presentation.mapper.GeoZonesMapper
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import timber.log.Timber

/**
 * BottomSheet -> Гео зоны -> Платная зона
 */
internal class GeoZonesViewModel(
  private val params: GeoZonesStartParams,
  private val geoZonesInteractor: GeoZonesInteractor,
  private val paidZoneStatusViewer: PaidZoneStatusViewer,
  private val mapZonesMapper: GeoZonesMapper,
  private val hintUiDataMapper: HintUiDataMapper,
  private val errorMapper: ErrorUiMapper,
  private val analyticsSender: AnalyticsSender,
  private val dispatchersProvider: DispatchersProvider,
  coroutineRunner: CoroutineRunner
) : BaseViewModel(coroutineRunner) {

  /**
   * Starts in the loading state; the paid-zone flow clears `loading` on every zone it emits.
   */
  val viewState = createMutableLiveData(GeoZonesViewState(infoUiItems = emptyList(), loading = true))
  val commands = createSingleLiveEvent<GeoZonesViewCommand>()

  /**
   * `zoneType` is always Paid here. `flow` begins as the start type and can drop from PaidZone to
   * PaidZones. A blank `selectedAreaId` is treated as no selection.
   */
  private val payload = createViewPayload(
    GeoZonesViewPayload(
      zoneType = GeoZoneType.Paid,
      flow = params.type,
      currentMarkers = null,
      currentZone = null,
      currentPolygons = null,
      selectedAreaId = ""
    )
  )

  /**
   * Any start type other than PaidZones or PaidZone fails at construction.
   */
  init {
    when (params.type) {
      is GeoZonesStartParams.Type.PaidZones,
      is GeoZonesStartParams.Type.PaidZone,
        -> Unit
      else -> throw NotImplementedError()
    }
  }

  private fun collapseSheet() {
    commands.value = GeoZonesViewCommand.CollapseSheet
  }

  private fun exit() {
    commands.value = GeoZonesViewCommand.Exit
  }

  /**
   * Returns null when no zone is loaded, the zone has no pins, or no id matches; `updateViewState`
   * passes an area id here.
   */
  private fun findPin(id: String): GeoZonePin? {
    return payload.value
      .currentZone
      ?.pins
      ?.firstOrNull { pin -> pin.id == id }
  }

  /**
   * Fetches with the cache allowed and maps on the io dispatcher, then posts ShowZone. Failures
   * are only logged.
   */
  private fun loadInfoZones(type: GeoZoneLoadable) {
    viewModelScope.launchWithStrategy(
      {
        val data = withContext(dispatchersProvider.io) {
          val geoZone = geoZonesInteractor.getGeoZone(type, allowCache = true)
          mapZonesMapper.toZoneData(geoZone)
        }
        commands.value = GeoZonesViewCommand.ShowZone(data)
      },
      Timber::e
    )
  }

  /**
   * Markers are stored in the payload before ShowPins is sent. This runs again for every paid zone
   * the flow emits.
   */
  private fun loadLabels(zone: GeoZone) {
    viewModelScope.launchWithStrategy(
      {
        val markers = withContext(dispatchersProvider.io) {
          mapZonesMapper.toPolygonMarkers(zone)
        }
        payload.update { copy(currentMarkers = markers) }
        commands.value = GeoZonesViewCommand.ShowPins(markers)
      },
      Timber::e
    )
  }

  /**
   * On failure, the user sees a retryable error; the "retry" id restarts this load and any other
   * id closes the screen.
   */
  private fun loadPaidZones() {
    viewModelScope.launchWithStrategy(
      {
        viewState.update { copy(loading = true) }
        // Relies on `zoneType` being a GeoZoneLoadable; otherwise the cast throws into the error
        // handler.
        val type = payload.value.zoneType as GeoZoneLoadable
        // `onStart` forces an uncached fetch whose return value is ignored; zones reach the chain
        // only through the observed map. Maps without a paid entry are skipped, and an equal
        // repeat is dropped.
        val zones = geoZonesInteractor.observeGeoZones()
          .onStart { geoZonesInteractor.getGeoZone(type, allowCache = false) }
          .mapNotNull { zones -> zones[type] }
          .distinctUntilChanged()
          .map { zone ->
            payload.update {
              // Stored here, before the collector runs, so camera and hint code read the new zone.
              copy(
                currentZone = zone,
                currentPolygons = mapZonesMapper.toZoneData(zone)
              )
            }
            zone
          }
          .onEach {
            viewState.update { copy(loading = false) }
          }
        zones.collect { zone ->
          loadLabels(zone)
          payload.value.currentPolygons?.let {
            commands.value = GeoZonesViewCommand.ShowZone(it)
          }
          // Example: start type PaidZone with zoneId "A". If "A" is among the areas it becomes
          // selected; otherwise `flow` becomes PaidZones, nothing is selected and the camera shows
          // the whole zone.
          when (val flow = payload.value.flow) {
            is GeoZonesStartParams.Type.PaidZone -> {
              val area = zone.areas.find { area -> area.id == flow.zoneId }
              when (area) {
                null -> payload.update { copy(flow = GeoZonesStartParams.Type.PaidZones) }
                else -> payload.update { copy(selectedAreaId = area.id) }
              }
            }
            else -> {}
          }
          moveCameraToZone()
          updateViewState()
          paidZoneStatusViewer.view()
        }
      },
      { throwable ->
        commands.value = GeoZonesViewCommand.ShowError(
          errorMapper.toUiError(error = throwable, retryable = true)
        ) { errorId ->
          when (errorId) {
            "retry" -> loadPaidZones()
            else -> exit()
          }
        }
      }
    )
  }

  /**
   * Targets the outlines of the selected area. A blank or unmatched id falls back to all outlines,
   * and no zone means no command.
   */
  private fun moveCameraToZone() {
    val zone = payload.value.currentZone
    val markers = zone?.areas
      ?.filter { area -> area.id == payload.value.selectedAreaId }
      ?.flatMap { area -> area.outlines }
      .orEmpty()
    if (markers.isNotEmpty()) {
      commands.value = GeoZonesViewCommand.MoveCamera(
        coordinates = markers,
        animated = true
      )
    } else if (zone != null) {
      // Nothing selected: show the whole zone
      commands.value = GeoZonesViewCommand.MoveCamera(
        coordinates = zone.areas.flatMap { area -> area.outlines },
        animated = true
      )
    }
  }

  /**
   * Uses the selected pin's hint blocks, or the zone hint when there is no pin or its hint is
   * empty.
   */
  private fun updateViewState() {
    val pin = findPin(payload.value.selectedAreaId)
    var labels = pin?.hint?.contentBlocks.orEmpty()
    if (labels.isEmpty()) {
      labels = payload.value.currentZone?.hint?.contentBlocks.orEmpty()
    }
    viewState.update { copy(infoUiItems = hintUiDataMapper.toUiData(labels)) }
  }

  /**
   * The three loads run independently; only the paid load drives the sheet state and error dialog.
   */
  override fun onInit() {
    super.onInit()
    analyticsSender.sendOpenEvent(params.type)
    loadInfoZones(GeoZoneType.Parking)
    loadInfoZones(GeoZoneType.Driving)
    loadPaidZones()
  }

  /**
   * Expanded always collapses. Collapsing a PaidZone start exits. With an area selected, it clears
   * the selection and re-centres on the whole zone. Otherwise it exits.
   */
  fun onSheetExpandedChanged(isSheetExpanded: Boolean) {
    when {
      isSheetExpanded -> collapseSheet()
      payload.value.flow is GeoZonesStartParams.Type.PaidZone -> exit()
      payload.value.selectedAreaId.isNotBlank() -> {
        payload.update { copy(selectedAreaId = "") }
        collapseSheet()
        moveCameraToZone()
        updateViewState()
      }
      else -> exit()
    }
  }

  /**
   * Only zone pins react. An unmatched id clears the selection without moving the camera or
   * refreshing the hints.
   */
  fun onMapObjectClick(marker: ClickableMapObject) {
    if (marker is ClickableMapObject.Marker.ZonePin) {
      val pin = findPin(marker.id)
      payload.update { copy(selectedAreaId = pin?.id ?: "") }
      if (pin != null) {
        moveCameraToZone()
        updateViewState()
        collapseSheet()
        analyticsSender.sendPinClick(pin)
      }
    }
  }
}
