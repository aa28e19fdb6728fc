/*
 * Registers the tariffs screen's presentation layer in a Koin module: one shared mapper, plus a
 * new UI handler and view model on each request.
 */
package ru.belnolor.rents_long.di.dependencies.tariffs

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import ru.belnolor.rents_long.presentation.tariffs.TariffsUiHandler
import ru.belnolor.rents_long.presentation.tariffs.TariffsViewModel
import ru.belnolor.rents_long.presentation.tariffs.mapper.TariffsMapper

object TariffPresentationDependencies {

    /**
     * Returns the view model's definition, since run yields its last expression.
     */
    fun inject(module: Module): KoinDefinition<TariffsViewModel> = module.run {
        single {
            TariffsMapper(
                datePeriodMapper = get()
            )
        }
        factory {
            TariffsUiHandler(
                mapper = get()
            )
        }
        // Screen data must be passed as a parameter when the view model is requested.
        factory { params ->
            TariffsViewModel(
                screenData = params.get(),
                tariffsInteractor = get(),
                uiHandler = get(),
                analyticsSender = get()
            )
        }
    }
}
