package ru.belnolor.cars.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import ru.belnolor.cars.domain.entity.CarModel
import ru.belnolor.cars.domain.entity.ModelId
import ru.belnolor.cars.domain.interactor.CarsModelsObserver
import ru.belnolor.cars.domain.interactor.CarsModelsPublisher

/**
 * Holds car models keyed by model id, replaced as a whole on each publish; an empty map means no
 * models.
 */
class CarsModelsInteractor : CarsModelsPublisher, CarsModelsObserver {

    private val models by lazy { createModelsFlow() }

    override fun observeModels(): Flow<Map<ModelId, CarModel>> {
        return getModelsFlow()
    }

    /**
     * The map is stored as given, so a publish equal to the current value emits nothing.
     */
    override fun publishModels(models: Map<ModelId, CarModel>) {
        getModelsFlow().value = models
    }

    override fun clear() {
        getModelsFlow().value = emptyMap()
    }

    override fun get(): Map<ModelId, CarModel> {
        return getModelsFlow().value
    }

    private fun getModelsFlow() = models

    private fun createModelsFlow() = MutableStateFlow(emptyMap<ModelId, CarModel>())

}
