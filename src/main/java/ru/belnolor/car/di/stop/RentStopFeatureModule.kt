/*
 * Builds a Koin module whose only registration is a factory for RentStopViewModel. Every other
 * constructor argument is resolved from the container by type. createModule returns a new Module
 * on each call, and that module must be loaded into Koin before the view model can be resolved.
 */
package ru.belnolor.car.di.stop

import androidx.compose.runtime.internal.StabilityInferred
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.car.presentation.stop.RentStopViewModel
import ru.belnolor.car.presentation.stop.mapper.RentStopUiDataMapper

@StabilityInferred(parameters = 0)
object RentStopFeatureModule {

    fun createModule(): Module {
        return module {
            registerRentStopViewModel(this)
        }
    }

    private fun registerRentStopViewModel(module: Module) {
        // A factory creates a fresh view model on every request. RentStopUiDataMapper is
        // constructed inline instead of resolved, so each view model gets its own mapper.
        module.factory { parametersHolder ->
            RentStopViewModel(
                coroutineRunner = get(),
                rentStopUiDataMapper = RentStopUiDataMapper(get(), get(), get()),
                rentInteractor = get(),
                errorUiMapper = get(),
                rentStopActionPublisher = get(),
                commonActionProcessor = get(),
                dispatchersProvider = get(),
                restrictionsActionObserver = get(),
                restrictionsStateObserver = get(),
                rentActionProcessingObserver = get(),
            )
        }
    }
}
