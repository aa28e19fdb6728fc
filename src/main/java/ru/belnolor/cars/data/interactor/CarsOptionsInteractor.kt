package ru.belnolor.cars.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import ru.belnolor.cars.domain.entity.CarOption
import ru.belnolor.cars.domain.entity.OptionId
import ru.belnolor.cars.domain.interactor.CarsOptionsObserver
import ru.belnolor.cars.domain.interactor.CarsOptionsPublisher

/**
 * Holds car options keyed by option id; an empty map is both the start value and the cleared state.
 */
class CarsOptionsInteractor : CarsOptionsPublisher, CarsOptionsObserver {

    private val options by lazy { createOptionsFlow() }

    override fun observeOptions(): Flow<Map<OptionId, CarOption>> {
        return getOptionsFlow()
    }

    /**
     * Replaces all options at once; an option missing from the new map is dropped.
     */
    override fun publishOptions(options: Map<OptionId, CarOption>) {
        getOptionsFlow().value = options
    }

    override fun clear() {
        getOptionsFlow().value = emptyMap()
    }

    private fun getOptionsFlow() = options

    private fun createOptionsFlow() = MutableStateFlow(emptyMap<OptionId, CarOption>())

}
