/*
 * Selects a car near the user: it reads the last known user location, asks MapMediator for the
 * cars around it and emits MapIntent.SelectCar for the first one found. It runs synchronously and
 * changes no payload itself; selecting the car is left to whatever handles SelectCar.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.data.interactor.MapMediator
import ru.belnolor.cars.domain.entity.CarId
import ru.belnolor.cars.domain.entity.CarInfoId
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.deli_location_provider.UserLocationInteractor
import ru.belnolor.util.domain.DispatchersProvider

internal class ShowClosestCarInfoEffect(
    private val mapMediator: MapMediator,
    private val userLocationInteractor: UserLocationInteractor
) : MapEffect<MapIntent.ShowClosestCarInfo> {

    override fun apply(
        intent: MapIntent.ShowClosestCarInfo,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // Nothing is emitted when there is no last location, when filterCarsAround returns null or
        // when it finds no cars. The car chosen is the first value in the map's iteration order,
        // wrapped as CarInfoId.Id(CarId(id)).
        userLocationInteractor.getLastLocation()?.latLon?.let { location ->
            mapMediator.filterCarsAround(location)
                ?.values
                ?.firstOrNull()
                ?.let { carAround ->
                    intentsOut(listOf(MapIntent.SelectCar(CarInfoId.Id(CarId(carAround.id)))))
                }
        }
    }
}
