package ru.belnolor.cars.di.dependencies

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.cars.presentation.bonus_widget.BonusToggleWidgetUiHandler
import ru.belnolor.cars.presentation.bonus_widget.BonusToggleWidgetViewModel
import ru.belnolor.cars.presentation.bonus_widget.mapper.BonusToggleWidgetMapper

/**
 * Koin wiring for the bonus toggle widget.
 */
object BonusToggleWidgetModule {

    fun createBonusToggleWidgetModule() = module {
        defineBonusToggleWidgetDefinitions(this)
    }

    private fun defineBonusToggleWidgetDefinitions(module: Module) {
        // One mapper instance is shared by every handler this module creates.
        module.single {
            BonusToggleWidgetMapper()
        }
        // A new handler per request; its errorUiMapper, starter and activityManager come from
        // other modules.
        module.factory {
            BonusToggleWidgetUiHandler(
                mapper = get<BonusToggleWidgetMapper>(),
                errorUiMapper = get(),
                starter = get(),
                activityManager = get()
            )
        }

        // The uiHandler argument resolves through the factory above, so each view model gets its
        // own handler.
        module.factory {
            BonusToggleWidgetViewModel(
                runner = get(),
                dispatchers = get(),
                uiHandler = get(),
                balanceProvider = get(),
                balanceRefresher = get(),
                bonusStateRepository = get(),
                bonusUsageObserver = get(),
                rentObserver = get()
            )
        }
    }
}
