package ru.belnolor.cars.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import ru.belnolor.cars.domain.entity.CarsMapCar
import ru.belnolor.cars.domain.entity.GroupName
import ru.belnolor.cars.domain.interactor.CarsModelsObserver
import ru.belnolor.cars.domain.interactor.CarsModelsPublisher

/**
 * Holds cars grouped by group name, replaced as a whole on each publish; an empty map means no
 * cars.
 */
class CarsModelsInteractor : CarsModelsPublisher, CarsModelsObserver {

    private val models by lazy { createModelsFlow() }

    override fun observeModels(): Flow<Map<GroupName, List<CarsMapCar>>> {
        return getModelsFlow()
    }

    /**
     * The map is stored as given, so a publish equal to the current value emits nothing.
     */
    override fun publishModels(models: Map<GroupName, List<CarsMapCar>>) {
        getModelsFlow().value = models
    }

    override fun clear() {
        getModelsFlow().value = emptyMap()
    }

    override fun get(): Map<GroupName, List<CarsMapCar>> {
        return getModelsFlow().value
    }

    private fun getModelsFlow() = models

    private fun createModelsFlow() = MutableStateFlow(emptyMap<GroupName, List<CarsMapCar>>())

}
