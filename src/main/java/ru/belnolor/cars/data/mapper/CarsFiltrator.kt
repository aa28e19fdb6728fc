/*
 * Shapes the car maps that are shown on the map. filterCars narrows the input to a focused car.
 * nearestCars picks up to a limit of cars, ordered by distance from a position, using
 * distanceManager. toCarsData merges either the server or the cached cars with the rented car and
 * an info car, and labels where the set came from.
 */
package ru.belnolor.cars.data.mapper

import androidx.compose.runtime.internal.StabilityInferred
import ru.belnolor.cars.domain.entity.Car
import ru.belnolor.cars.domain.entity.CarId
import ru.belnolor.cars.domain.entity.CarSource
import ru.belnolor.cars.domain.entity.CarsData
import ru.belnolor.cars.domain.entity.FreeCarsMode
import ru.belnolor.rent.domain.entity.Rent
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.domain.DistanceManager

@StabilityInferred(parameters = 0)
internal class CarsFiltrator(
    private val distanceManager: DistanceManager,
) {

    /**
     * A null modelId returns all cached cars unchanged.
     */
    private fun filterByModel(
        cachedCars: Map<CarId, Car>,
        modelId: String?,
    ): Collection<Car> {
        return if (modelId == null) {
            cachedCars.values
        } else {
            cachedCars.values.filter { car -> car.model.id == modelId }
        }
    }

    fun filterCars(
        input: Map<CarId, Car>,
        freeCarsMode: FreeCarsMode,
        focusedCarId: String?,
        hasPreviewCar: Boolean,
    ): Map<CarId, Car> = buildMap {
        // With a focused car, the result holds only that car, or nothing if it is not in the
        // input. The only exception is free cars mode On with no preview car, where the whole
        // input is added as well. Without a focused car, the input is copied as is.
        focusedCarId?.let { carId ->
            input[CarId(carId)]?.let { car -> put(CarId(carId), car) }

            if (freeCarsMode is FreeCarsMode.On && !hasPreviewCar) {
                putAll(input)
            }

            return@buildMap
        }

        putAll(input)
    }

    fun nearestCars(
        position: LatLon,
        modelId: String?,
        cachedCars: Map<CarId, Car>,
        limit: Int,
    ): Map<CarId, Car> = buildMap {
        // Cars are sorted by distance to position before the limit is applied, so the closest ones
        // are kept.
        filterByModel(cachedCars = cachedCars, modelId = modelId)
            .sortedBy {
                distanceManager.calculateDistance(
                    startLat = it.location.latLon.lat,
                    startLon = it.location.latLon.lon,
                    endLat = position.lat,
                    endLon = position.lon,
                )
            }
            .forEach { car ->
                if (size >= limit) {
                    return@forEach
                }

                // Because && binds before ||, blocked cars are excluded only when no model is
                // requested. Excluded cars do not count toward the limit.
                if (modelId == null && !car.isBlocked || modelId != null) {
                    put(CarId(car.id), car)
                }
            }
    }

    fun toCarsData(
        apiCars: Map<CarId, Car>?,
        cachedCars: Map<CarId, Car>?,
        rent: Rent?,
        infoShowCar: Car?,
    ): CarsData {
        val rentMap = rent?.car?.let { car -> mapOf(CarId(car.id) to car) }.orEmpty()

        // SERVER is chosen whenever apiCars is non-null, even if it is empty. RENT is chosen only
        // when there are no server cars and the rent has a car.
        val source = when {
            apiCars != null -> CarsData.Source.SERVER
            rentMap.isNotEmpty() -> CarsData.Source.RENT
            else -> CarsData.Source.CACHE
        }

        val result = buildMap<CarId, Car> {
            if (apiCars == null) {
                putAll(cachedCars.orEmpty())
                // The rented car is put last, so it replaces a cached or server entry with the
                // same id.
                putAll(rentMap)
            } else {
                putAll(apiCars)
                putAll(rentMap)
            }

            when (infoShowCar) {
                null -> {
                    // With no info car, every entry whose source is Info is removed. The ids are
                    // collected first so the map is not changed while its entries are iterated.
                    entries.map { (carId, car) ->
                        carId.value.takeIf { car.source is CarSource.Info }?.let(::CarId)
                    }
                        .filterNotNull()
                        .forEach {
                            remove(CarId(it.value))
                        }
                }

                else -> {
                    // An existing entry with the same id wins over the info car.
                    if (!containsKey(CarId(infoShowCar.id))) {
                        put(CarId(infoShowCar.id), infoShowCar)
                    }
                }
            }
        }

        return CarsData(
            source = source,
            cars = result,
        )
    }
}
