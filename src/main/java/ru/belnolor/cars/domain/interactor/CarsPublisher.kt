/*
 * Interface with a suspending car load that takes a cache flag, plus clear.
 */
package ru.belnolor.cars.domain.interactor

interface CarsPublisher {
    suspend fun loadCars(allowParamsCache: Boolean)
    fun clear()
}
