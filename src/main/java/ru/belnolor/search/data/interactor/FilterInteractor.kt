/*
 * Builds the filter screen's data by combining flows from the active-filter, car-class, car-option
 * and car-model observers. observeFilterData and observeFilterModels use combine, so each re-emits
 * whenever any source emits, but only after every source has emitted at least once.
 * updateSelectedOptions is synchronous: it returns its results through the two callbacks rather
 * than emitting on a flow.
 */
package ru.belnolor.search.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import ru.belnolor.cars.domain.entity.CarOption
import ru.belnolor.cars.domain.interactor.CarsClassesObserver
import ru.belnolor.cars.domain.interactor.CarsModelsObserver
import ru.belnolor.cars.domain.interactor.CarsOptionsObserver
import ru.belnolor.search.domain.entity.Filter
import ru.belnolor.search.domain.entity.FilterData
import ru.belnolor.search.domain.entity.FilterModels
import ru.belnolor.search.domain.interactor.ActiveFiltersObserver

class FilterInteractor(
    private val activeFiltersObserver: ActiveFiltersObserver,
    private val carsClassesObserver: CarsClassesObserver,
    private val carsOptionsObserver: CarsOptionsObserver,
    private val carsModelsObserver: CarsModelsObserver,
) {

    fun observeFilterData(): Flow<FilterData> {
        return combine(
            activeFiltersObserver.observeActiveFilters(),
            activeFiltersObserver.observeSelectedModels(),
            carsClassesObserver.observeClasses().map { it.values.toList() },
            carsOptionsObserver.observeOptions().map { it.values.toList() },
        ) { activeFilters, selectedModelIds, carClasses, carOptions ->
            val activeClassIds = activeFilters
                .filterIsInstance<Filter.Class>()
                .mapNotNull { it.id }
            // Keeps only classes whose id appears among the Class filters, in carClasses order;
            // Class filters with a null id are dropped first.
            val selectedClasses = carClasses.filter { it.id in activeClassIds }

            val optionIds = activeFilters
                .filterIsInstance<Filter.Option>()
                .mapNotNull { it.id }
            val selectedOptions = carOptions.filter { it.id in optionIds }

            // These are the Model filter objects themselves, passed on unchanged; they are not
            // matched against the car model list.
            val carModels = activeFilters
                .filterIsInstance<Filter.Model>()


            FilterData(
                classes = carClasses,
                options = carOptions,
                userChoiceCount = selectedModelIds.size,
                selectedOptions = selectedOptions,
                selectedClasses = selectedClasses,
                selectedModels = carModels,
            )
        }
    }

    fun observeFilterModels(): Flow<FilterModels> {
        return combine(
            carsClassesObserver.observeClasses(),
            carsModelsObserver.observeModels(),
            activeFiltersObserver.observeSelectedModels(),
        ) { carClasses, carModels, selectedModelIds ->
            FilterModels(
                models = carClasses.entries.associate { (classId, carClass) ->
                    carClass to carModels.values.filter { it.carClass.id == classId.value }
                },
                selectedModelsIds = selectedModelIds,
            )
        }
    }

    // DelikTour options are selected exactly when at least one region is selected
    fun updateSelectedOptions(
        allOptions: List<CarOption>?,
        selectedOptions: List<CarOption>?,
        selectedRegionIds: List<String>,
        onNewOptions: (List<CarOption>) -> Unit,
        onSelectedDelikTourOption: (Boolean, CarOption) -> Unit,
    ) {
        val delikTourOptions = allOptions?.filter { it.delikTour != null }.orEmpty()
        val newOptions = selectedOptions.orEmpty().toMutableList()

        // Example with one region selected: an option that is not yet selected is added and
        // reported with true. With no regions selected, a selected option is removed and reported
        // with false. In every other case the option is left unchanged and no callback fires.
        delikTourOptions.forEach { option ->
            if (newOptions.contains(option) && selectedRegionIds.isEmpty()) {
                newOptions.remove(option)
                onSelectedDelikTourOption(false, option)
            } else if (!newOptions.contains(option) && selectedRegionIds.isNotEmpty()) {
                newOptions.add(option)
                onSelectedDelikTourOption(true, option)
            }
        }

        // Always called, even when nothing changed; a null selectedOptions starts from an empty
        // list.
        onNewOptions(newOptions)
    }

}
