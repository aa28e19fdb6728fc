package ru.belnolor.cars.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import ru.belnolor.cars.domain.entity.CarsMapOptions
import ru.belnolor.cars.domain.entity.GroupName
import ru.belnolor.cars.domain.interactor.CarsOptionsObserver
import ru.belnolor.cars.domain.interactor.CarsOptionsPublisher

/**
 * Holds options per car group; an empty map is both the start value and the cleared state.
 */
class CarsOptionsInteractor : CarsOptionsPublisher, CarsOptionsObserver {

    private val options by lazy { createOptionsFlow() }

    override fun observeOptions(): Flow<Map<GroupName, CarsMapOptions>> {
        return getOptionsFlow()
    }

    /**
     * Replaces all groups at once; a group missing from the new map is dropped.
     */
    override fun publishOptions(options: Map<GroupName, CarsMapOptions>) {
        getOptionsFlow().value = options
    }

    override fun clear() {
        getOptionsFlow().value = emptyMap()
    }

    private fun getOptionsFlow() = options

    private fun createOptionsFlow() = MutableStateFlow(emptyMap<GroupName, CarsMapOptions>())

}
