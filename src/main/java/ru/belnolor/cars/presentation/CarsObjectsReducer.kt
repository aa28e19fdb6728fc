/*
 * Builds the map layers for cars (zones, car markers, regions, destination circle, routes, gas
 * stations, car highlights and POIs) by handing each layer to its own mapper or worker. It
 * combines the payload with values read at call time from the rent observer, the car focus
 * observer and the map mediator. initialState gives the starting layers, built from empty inputs
 * or defaults. reduce copies the current state with each listed layer rebuilt. Each builder runs
 * inside runCatching, so a failing layer falls back to its default, or to null for the destination
 * area, without affecting the others.
 */
package ru.belnolor.cars.presentation

import kotlinx.coroutines.withContext
import ru.belnolor.cars.data.interactor.MapMediator
import ru.belnolor.cars.domain.entity.FreeCarsMode
import ru.belnolor.cars.domain.entity.marker.CarHighlightMarkers
import ru.belnolor.cars.domain.entity.marker.CarsMapData
import ru.belnolor.cars.domain.entity.marker.GasStationsMarkers
import ru.belnolor.cars.domain.entity.marker.PoisMapData
import ru.belnolor.cars.domain.entity.marker.RegionsMapMarkers
import ru.belnolor.cars.domain.interactor.CarFocusObserver
import ru.belnolor.cars.presentation.mapper.CarsZonesMapper
import ru.belnolor.cars.presentation.worker.CarsHighlightMarkersWorker
import ru.belnolor.cars.presentation.worker.CarsMapDataWorker
import ru.belnolor.cars.presentation.worker.GasStationsMarkersWorker
import ru.belnolor.cars.presentation.worker.MapRouteWorker
import ru.belnolor.cars.presentation.worker.PoiMarkersWorker
import ru.belnolor.cars.presentation.worker.RegionsMarkersWorker
import ru.belnolor.geo_zones.domain.entity.GeoZoneType
import ru.belnolor.map_new.domain.entity.NavigationMode
import ru.belnolor.map_new.presentation.mapper.circle.FixDestinationAreaFactory
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.extensions.orZeroInt

internal class CarsObjectsReducer(
    private val carsZonesMapper: CarsZonesMapper,
    private val mapDataWorker: CarsMapDataWorker,
    private val regionsMarkersWorker: RegionsMarkersWorker,
    private val fixDestinationAreaFactory: FixDestinationAreaFactory,
    private val mapRouteWorker: MapRouteWorker,
    private val gasStationsMarkersWorker: GasStationsMarkersWorker,
    private val poiMarkersWorker: PoiMarkersWorker,
    private val carsHighlightMarkersWorker: CarsHighlightMarkersWorker,
    private val rentObserver: RentObserver,
    private val mapMediator: MapMediator,
    private val carFocusObserver: CarFocusObserver,
    private val dispatchersProvider: DispatchersProvider,
) {
    /**
     * This is a getter, so each read builds a new state: no camera, navigation disabled, free cars
     * not allowed, no rent, and no focused or preview car.
     */
    val initialState: CarsObjectsViewState
        get() = CarsObjectsViewState(
            zones = carsZonesMapper.buildZones(null, mapOf()),
            cars = mapDataWorker.buildMapData(
                camera = null,
                navigationMode = NavigationMode.Disabled,
                preparedForObjects = false,
                freeCarsMode = FreeCarsMode.NotAllowed,
                hasRent = false,
                focusedCarId = null,
                previewCarId = null,
            ),
            regions = RegionsMapMarkers.createDefault(),
            destinationArea = null,
            routes = mapOf(),
            gasStations = GasStationsMarkers.createDefault(),
            pois = PoisMapData.createDefault(),
            carsHighlight = CarHighlightMarkers.createDefault()
        )

    /**
     * None of the listed layers depend on their previous values in current; any state field not
     * named in this copy keeps current's value.
     */
    suspend fun reduce(current: CarsObjectsViewState, payload: CarsObjectsViewPayload) = current.copy(
        zones = runCatching { carsZonesMapper.buildZones(payload.camera, payload.zones) }
            .getOrElse { carsZonesMapper.emptyZoneData() },

        cars = withContext(dispatchersProvider.default) {
            runCatching {
                // Arguments are positional and follow the order of initialState's named ones, so
                // preparedForCarsShow goes in as preparedForObjects and the selected car id goes
                // in as previewCarId; the rent and focus values come from the observers, not from
                // the payload.
                mapDataWorker.buildMapData(
                    payload.camera,
                    payload.navigationMode,
                    payload.preparedForCarsShow,
                    payload.freeCarsMode,
                    rentObserver.isRentActive(),
                    carFocusObserver.getFocusedCarId(),
                    carFocusObserver.getSelectedCarId()
                )
            }.getOrElse { CarsMapData.createDefault() }
        },

        regions = runCatching {
            regionsMarkersWorker.regionsMarkersFor(payload.camera)
        }.getOrElse { RegionsMapMarkers.createDefault() },

        destinationArea = runCatching {
            // Only the first pin of the Destination zone is used; if that zone is missing or has
            // no pins, the pin is null and no area is built.
            val destinationPin = payload.zones[GeoZoneType.Destination]?.pins?.firstOrNull()
            val centerCoord = destinationPin?.position
            val destinationRadius = destinationPin?.properties?.radius.orZeroInt()
            // A non-null centerCoord implies destinationPin is non-null, which is why
            // destinationPin.properties below needs no safe call on the pin.
            if (centerCoord != null) {
                // The Paid zone is passed along as well and is null when the payload has no zone
                // of that type.
                fixDestinationAreaFactory.createCircles(
                    center = centerCoord,
                    radius = destinationRadius.toInt(),
                    paidZone = payload.zones[GeoZoneType.Paid],
                    fillColor = destinationPin.properties?.fillColor,
                    strokeColor = destinationPin.properties?.strokeColor,
                    strokeWidth = destinationPin.properties?.strokeWidth
                )
            } else {
                // No destination pin gives a null area; an exception in createCircles also ends as
                // null through getOrNull.
                null
            }
        }.getOrNull(),

        routes = runCatching { mapRouteWorker.getRoutes(payload.routes) }
            .getOrElse { mapRouteWorker.getDefaultRoutes() },

        gasStations = runCatching {
            // Markers are built from the camera and the two modes; the payload's gasStations map
            // is not passed in.
            gasStationsMarkersWorker.buildMarkers(
                camera = payload.camera,
                freeCarsMode = payload.freeCarsMode,
                navigationMode = payload.navigationMode
            )
        }.getOrElse { GasStationsMarkers.createDefault() },

        carsHighlight = runCatching {
            // The cars come from the mediator's current value, not from the payload's
            // carsHighlights map.
            carsHighlightMarkersWorker.computeHighlightMarkers(
                camera = payload.camera,
                freeCarsMode = payload.freeCarsMode,
                navigationMode = payload.navigationMode,
                hasRent = rentObserver.isRentActive(),
                cars = mapMediator.carsData.cars,
                focusedCarId = carFocusObserver.getFocusedCarId()
            )
        }.getOrElse { CarHighlightMarkers.createDefault() },

        pois = loadPois(payload)
    )

    /**
     * POIs are skipped if there is no camera, if allowPoi is false, or if a car is focused but no
     * highlighted car id exists. For example, focused id set and highlighted id null gives the
     * default data, while both set goes on to build the markers; the payload's pois map is not
     * used here.
     */
    private suspend fun loadPois(payload: CarsObjectsViewPayload) = withContext(dispatchersProvider.default) {
        val camera = payload.camera
        val highlightedCarId = carFocusObserver.getFocusedCarId()
        val highlightedCarIdPoiBlocked = carFocusObserver.getHighlightedCarId() == null && highlightedCarId != null

        if (camera == null || !payload.allowPoi || highlightedCarIdPoiBlocked) {
            return@withContext PoisMapData.createDefault()
        }

        runCatching { poiMarkersWorker.buildPoisMapData(payload.camera, payload.preparedForCarsShow) }
            .getOrElse { PoisMapData.createDefault() }
    }
}
