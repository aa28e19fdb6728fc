/*
 * Exposes car classes keyed by class id, both as a flow of maps and as a one-shot read.
 */
package ru.belnolor.cars.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.cars.domain.entity.CarClass
import ru.belnolor.cars.domain.entity.ClassId

interface CarsClassesObserver {
    /**
     * The getter returns the latest map.
     */
    fun observeClasses(): Flow<Map<ClassId, CarClass>>
    fun get(): Map<ClassId, CarClass>
}
