/*
 * Moves a car to a given point through the remote API on the IO dispatcher, then waits until the
 * rent publisher's awaitPublish returns.
 */
package ru.belnolor.cars.data.interactor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.belnolor.cars.data.api.CarsApiOld
import ru.belnolor.common.data.mapper.CoordinatesDtoMapper
import ru.belnolor.rent.domain.interactor.RentPublisher
import ru.belnolor.util.data.LatLon

internal class CarsDebugInteractor(
    private val carsApi: CarsApiOld,
    private val coordinatesMapper: CoordinatesDtoMapper,
    private val rentPublisher: RentPublisher
) {

    /**
     * awaitPublish runs only after moveCar returns, and an exception from either call stops the
     * sequence and reaches the caller.
     */
    suspend fun move(carId: String, location: LatLon): Unit = withContext(Dispatchers.IO) {
        val coordinatesDto = coordinatesMapper.map(location)
        carsApi.moveCar(carId, coordinatesDto)
        rentPublisher.awaitPublish()
    }
}
