package ru.belnolor.search.domain.interactor

import ru.belnolor.search.domain.entity.Option

interface ActiveFiltersChanger {

    fun selectOptions(options: List<String>)

    /**
     * Replaces the options offered for the given regions.
     */
    fun updateRegionOptions(regionIds: List<String>, newOptions: List<Option>)

    fun selectModels(modelsIds: List<String>)

    fun selectClasses(vehicleClasses: List<String>)

    fun setFilteringEnabled(enabled: Boolean)

    fun deselectModels(modelsIds: List<String>)

    fun reset()
}
