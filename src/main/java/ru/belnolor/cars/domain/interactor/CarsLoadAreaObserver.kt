/*
 * Interface that returns the current load area info, or null.
 */
package ru.belnolor.cars.domain.interactor

import ru.belnolor.cars.domain.entity.CarsLoadAreaInfo

interface CarsLoadAreaObserver {
    fun get(): CarsLoadAreaInfo?
}
