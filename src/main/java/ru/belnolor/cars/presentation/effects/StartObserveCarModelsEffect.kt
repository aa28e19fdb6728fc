/*
 * Watches car models and, on each emission, clears filter selections that match known car models.
 * This happens only while the stored models are not yet marked as updated for the user's b2b
 * status. The collecting job ignores errors and is registered under the fixed key
 * "observe_cars_models".
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.cars.domain.entity.CarModel
import ru.belnolor.cars.domain.interactor.CarsClassesObserver
import ru.belnolor.cars.domain.interactor.CarsModelsObserver
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.data.JobsHolder
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.data.registerJob
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.search.data.repo.SelectedCarsModelsMigrationRepo
import ru.belnolor.search.domain.interactor.ActiveFiltersChanger
import ru.belnolor.search.domain.interactor.ActiveFiltersObserver
import ru.belnolor.settings.domain.interactor.profile.IsUserB2bStatusInteractor
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.domain.DispatchersProvider

internal class StartObserveCarModelsEffect(
    private val carsModelsObserver: CarsModelsObserver,
    private val carsClassesObserver: CarsClassesObserver,
    private val activeFiltersChanger: ActiveFiltersChanger,
    private val activeFiltersObserver: ActiveFiltersObserver,
    private val isUserB2bStatusInteractor: IsUserB2bStatusInteractor,
    private val selectedCarsModelsMigrationRepo: SelectedCarsModelsMigrationRepo,
    private val jobsHolder: JobsHolder
) : MapEffect<MapIntent.StartObserveCarModels> {

    override fun apply(
        intent: MapIntent.StartObserveCarModels,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        (
            carsModelsObserver.observeModels()
                .onEach {
                    // The emitted value is ignored; updateModelsFilter reads the current models
                    // itself through get().
                    updateModelsFilter()
                }
                .ignoreError()
                .launchIn(coroutineScope)
        ).registerJob(key = "observe_cars_models", jobsHolder = jobsHolder)
    }

    private fun updateModelsFilter() {
        // carModels is a map; only its values are used when models are matched to classes.
        val carModels = carsModelsObserver.get()
        // The migration check is made separately for each b2b status value returned by the
        // interactor.
        val isMigrated = selectedCarsModelsMigrationRepo
            .areModelsUpdated(isUserB2bStatusInteractor.isUserB2b())
        // With no models, or once migration is reported, the method does nothing.
        if (carModels.isNotEmpty() && !isMigrated) {
            // Groups the models by car class: a model goes under a class when its carClass.id
            // equals that class key's value. A model whose class is missing from the classes map
            // is dropped, so its id is never deselected.
            val carClassesModels = carsClassesObserver
                .get()
                .entries
                .associate { (carClassId, carClass) ->
                    carClass to carModels.values.filter { it.carClass.id == carClassId.value }
                }
            // Worked example: classes {c1}, models {m1 in c1, m2 in c9}, so carModelsIds = [m1].
            // If the selected options are [m1, x], then [m1] is deselected.
            val carModelsIds = carClassesModels.values.flatten().map(CarModel::id)
            val activeCarModelsIds = activeFiltersObserver.getSelectedOptions().filter {
                it in carModelsIds
            }
            // This is called even when no selected option matched, in which case it receives an
            // empty list.
            activeFiltersChanger.deselectModels(activeCarModelsIds)
        }
    }
}
