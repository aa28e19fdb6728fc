/*
 * Cars keyed by CarId, tagged CACHE, SERVER or RENT.
 */
package ru.belnolor.cars.domain.entity

data class CarsData(val source: Source, val cars: Map<CarId, Car>) {
    enum class Source {
        CACHE, SERVER, RENT
    }
}
