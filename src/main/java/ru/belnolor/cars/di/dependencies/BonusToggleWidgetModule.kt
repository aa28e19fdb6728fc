/*
 * Registers the bonus toggle widget in a Koin module: one shared mapper, plus factories for the UI
 * handler and the view model. The mapper is a single, so every handler built by the factory reuses
 * the same mapper instance, while each handler and view model request gets a new object.
 */
package ru.belnolor.cars.di.dependencies

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.cars.presentation.bonus_widget.BonusToggleWidgetUiHandler
import ru.belnolor.cars.presentation.bonus_widget.BonusToggleWidgetViewModel
import ru.belnolor.cars.presentation.bonus_widget.mapper.BonusToggleWidgetMapper

object BonusToggleWidgetModule {

    fun createBonusToggleWidgetModule() = module {
        defineBonusToggleWidgetDefinitions(this)
    }

    private fun defineBonusToggleWidgetDefinitions(module: Module) {
        // A single gives one instance per Koin container, created on first request and reused
        // afterwards.
        module.single {
            BonusToggleWidgetMapper()
        }
        module.factory {
            BonusToggleWidgetUiHandler(
                bonusToggleWidgetMapper = get<BonusToggleWidgetMapper>(),
                errorUiMapper = get(),
                bonusFromCarsStarter = get(),
                activityManager = get()
            )
        }

        module.factory {
            // Every constructor argument here is resolved through get() when the view model is
            // requested, so each type must be defined somewhere in the loaded modules.
            BonusToggleWidgetViewModel(
                coroutineRunner = get(),
                dispatchersProvider = get(),
                uiHandler = get(),
                walletBalanceProvider = get(),
                walletBalanceRefresher = get(),
                bonusStateRepository = get(),
                usageStateObserver = get(),
                rentObserver = get()
            )
        }
    }
}
