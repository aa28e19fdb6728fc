/*
 * Keeps the current search filters in memory, and keeps the selected model ids in the repo per
 * region and B2B flag. Each change starts from the current list, replaces only the filter kinds
 * that call owns, then writes the state flow and emits the same list as an event.
 * observeActiveFilters exposes the latest list. observeUserChoiceCount sees only the emitted
 * changes and skips the null that reset sends.
 */
package ru.belnolor.search.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import ru.belnolor.cars.domain.entity.CarClass
import ru.belnolor.cars.domain.entity.CarOption
import ru.belnolor.cars.domain.interactor.CarsModelsObserver
import ru.belnolor.search.data.repo.UserFiltersRepo
import ru.belnolor.search.domain.entity.Filter
import ru.belnolor.search.domain.entity.Filter.Class
import ru.belnolor.search.domain.entity.Filter.Model
import ru.belnolor.search.domain.entity.Filter.Option
import ru.belnolor.search.domain.entity.Filter.Region
import ru.belnolor.search.domain.interactor.ActiveFiltersChanger
import ru.belnolor.search.domain.interactor.ActiveFiltersObserver
import ru.belnolor.search.domain.interactor.DelikTourRegionsPublisher
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor

internal class ActiveFiltersInteractorImpl(
    private val filtersRepo: UserFiltersRepo,
    private val profileInteractor: GetProfileInteractor,
    private val carsModelsObserver: CarsModelsObserver,
    private val regionsPublisher: DelikTourRegionsPublisher,
) : ActiveFiltersChanger, ActiveFiltersObserver {

    /**
     * Holds the current filters. getSelectedClasses returns this value, so it holds every filter
     * kind, not only classes.
     */
    private val filtersState: MutableStateFlow<List<Filter>> by lazy {
        MutableStateFlow(value = emptyList())
    }
    /**
     * The unbounded extra buffer lets tryEmit succeed without suspending. There is no replay, so
     * events emitted while nobody collects are lost.
     */
    private val filtersEvents: MutableSharedFlow<List<Filter>?> by lazy {
        MutableSharedFlow(extraBufferCapacity = Int.MAX_VALUE)
    }

    private val currentRegionId: String
        get() = profileInteractor.getProfile()?.region?.id.orEmpty()

    /**
     * Идентификаторы моделей из сохранённых пользовательских фильтров
     */
    private val modelIdsState: MutableStateFlow<List<String>> by lazy {
        // Loaded from the repo on first access, using the region and flag current at that moment.
        MutableStateFlow(value = getSelectedOptions())
    }

    private val isUserDataFlagSet: Boolean
        get() = profileInteractor.getProfile()?.profileData?.isB2b ?: false

    override fun selectOptions(options: List<CarOption>) {
        val newFilters = getSelectedClasses()
            .filterNot { it is Option }
            .plus(options.map { Option(it.id, it.name) })
        filtersState.value = newFilters
        filtersEvents.tryEmit(newFilters)
    }

    override fun observeActiveFilters(): Flow<List<Filter>> {
        return filtersState
    }

    override fun updateRegionOptions(regions: List<String>, newOptions: List<CarOption>) {
        // Replaces options and regions together and keeps every other filter kind.
        val newFilters = getSelectedClasses()
            .filterNot { it is Option || it is Region }
            .plus(newOptions.map { Option(it.id, it.name) })
            .plus(regions.map { Region(it) })
        filtersState.value = newFilters
        filtersEvents.tryEmit(newFilters)
    }

    override fun getSelectedOptions(): List<String> {
        return filtersRepo.getCarModels(currentRegionId, isUserDataFlagSet)
    }

    override fun selectModels(modelsIds: List<String>) {
        // Saves the ids and updates modelIdsState before filtering is enabled, because
        // setFilteringEnabled reads them back from the repo.
        deselectModels(modelsIds)
        setFilteringEnabled(enabled = true)
    }

    override fun selectClasses(vehicleClasses: List<CarClass>) {
        // Example: [Option(a), Model(m), Class(x)] with classes [c1] becomes [Option(a),
        // Class(c1)], so choosing classes also drops the model filters.
        val newFilters = getSelectedClasses()
            .filterNot { it is Class || it is Model }
            .plus(vehicleClasses.map { Class(it.id) })
        filtersState.value = newFilters
        filtersEvents.tryEmit(newFilters)
    }

    override fun getSelectedClasses(): List<Filter> {
        return filtersState.value
    }

    /**
     * Включаем фильтрацию по сохранённым моделям или отключаем ее совсем
     */
    override fun setFilteringEnabled(enabled: Boolean) {
        val newFilters = getSelectedClasses()
            .filterNot { it is Class || it is Model }
            .run { if (enabled) this + getSelectedOptions().map { Model(it) } else this }
        filtersState.value = newFilters
        filtersEvents.tryEmit(newFilters)
    }

    override fun observeSelectedModels(): Flow<List<String>> {
        // When nothing is saved, every known model id is stored as the selection before the flow
        // is returned.
        if (modelIdsState.value.isEmpty()) {
            deselectModels(carsModelsObserver.get().keys.map { it.value })
        }
        return modelIdsState
    }

    override fun deselectModels(modelsIds: List<String>) {
        filtersRepo.saveCarModels(currentRegionId, isUserDataFlagSet, modelsIds)
        modelIdsState.value = modelsIds
    }

    override fun observeUserChoiceCount(): Flow<List<Filter>> {
        return filtersEvents.filterNotNull()
    }

    override fun reset() {
        filtersState.value = emptyList()
        // The null never reaches observeUserChoiceCount collectors. The saved model ids stay in
        // the repo and are read back into the state.
        filtersEvents.tryEmit(null)
        regionsPublisher.publishRegions(emptyList())
        modelIdsState.value = getSelectedOptions()
    }
}
