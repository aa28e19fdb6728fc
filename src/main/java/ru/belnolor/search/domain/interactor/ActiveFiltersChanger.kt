/*
 * Changes the active filters: selects options, classes or models by id, deselects models, replaces
 * options for given regions, switches filtering on or off, and resets.
 */
package ru.belnolor.search.domain.interactor

import ru.belnolor.cars.domain.entity.CarClass
import ru.belnolor.cars.domain.entity.CarOption as Option

interface ActiveFiltersChanger {

    fun selectOptions(options: List<Option>)

    fun updateRegionOptions(regionIds: List<String>, newOptions: List<Option>)

    fun selectModels(modelsIds: List<String>)

    fun selectClasses(vehicleClasses: List<CarClass>)

    fun setFilteringEnabled(enabled: Boolean)

    fun deselectModels(modelsIds: List<String>)

    fun reset()
}
