/*
 * Stores the car-class map in a lazily created MutableStateFlow: setClasses swaps in a whole map,
 * observeClasses streams each swap, and get reads the latest.
 */
package ru.belnolor.cars.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import ru.belnolor.cars.domain.entity.CarClass
import ru.belnolor.cars.domain.entity.ClassId
import ru.belnolor.cars.domain.interactor.CarsClassesObserver
import ru.belnolor.cars.domain.interactor.CarsClassesPublisher

/**
 * Car classes keyed by class id; starts empty, and clear returns it to empty.
 */
internal class CarsClassesInteractor : CarsClassesObserver, CarsClassesPublisher {

    private val classes by lazy { createClassesState() }

    private fun getClassesState() = classes

    private fun createClassesState() = MutableStateFlow<Map<ClassId, CarClass>>(mapOf())

    override fun observeClasses(): Flow<Map<ClassId, CarClass>> = getClassesState()

    /**
     * Replaces rather than merges, so entries missing from the argument disappear; passing an
     * empty map acts like clear.
     */
    override fun setClasses(classes: Map<ClassId, CarClass>) {
        getClassesState().value = classes
    }

    override fun clear() {
        getClassesState().value = emptyMap()
    }

    override fun get(): Map<ClassId, CarClass> = getClassesState().value
}
