package ru.belnolor.cars.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import ru.belnolor.cars.domain.interactor.CarsClassesObserver
import ru.belnolor.cars.domain.interactor.CarsClassesPublisher

/**
 * Car classes keyed by string; starts empty, and clear returns it to empty.
 */
internal class CarsClassesInteractor : CarsClassesObserver, CarsClassesPublisher {

    private val classesState by lazy { createClassesState() }

    private fun getClassesState() = classesState

    private fun createClassesState() = MutableStateFlow<Map<String, CarClassDto>>(mapOf())

    override fun observeClasses(): Flow<Map<String, CarClassDto>> = getClassesState()

    /**
     * Replaces the whole map; StateFlow skips emitting when the new map equals the current one.
     */
    override fun setClasses(classes: Map<String, CarClassDto>) {
        getClassesState().value = classes
    }

    override fun clear() {
        getClassesState().value = emptyMap()
    }

    override fun get(): Map<String, CarClassDto> = getClassesState().value
}
