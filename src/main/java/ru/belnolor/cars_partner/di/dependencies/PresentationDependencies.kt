/*
 * Registers the presentation layer: a view model built from coroutine helpers, the repository, a
 * data mapper, an error mapper and an action processor. The data mapper and action processor are
 * defined here too.
 */
package ru.belnolor.cars_partner.di.dependencies

import com.google.gson.Gson
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import ru.belnolor.cars_partner.data.repo.CarsPartnerRepo
import ru.belnolor.cars_partner.presentation.CarsPartnerActionProcessor
import ru.belnolor.cars_partner.presentation.CarsPartnerDataMapper
import ru.belnolor.cars_partner.presentation.CarsPartnerViewModel
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.mapper.ActionButtonUiBlockMapper
import ru.belnolor.components.presentation.mapper.CommonUiBlockMapper
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider

object PresentationDependencies {

    internal fun registerDefinitions(module: Module): KoinDefinition<CarsPartnerActionProcessor> {
        return with(module) {
            // Declared factory, so each request builds a new view model; the repository comes from
            // the domain registrations added to the same module.
            factory {
                CarsPartnerViewModel(
                    get<CoroutineRunner>(),
                    get<DispatchersProvider>(),
                    get<CarsPartnerRepo>(),
                    get<CarsPartnerDataMapper>(),
                    get<ErrorUiMapper>(),
                    get<CarsPartnerActionProcessor>()
                )
            }

            // Declared single, so every view model shares one data mapper.
            single {
                CarsPartnerDataMapper(
                    get<CommonUiBlockMapper>(),
                    get<ActionButtonUiBlockMapper>()
                )
            }

            // Declared factory, so each view model gets its own processor; being last in the
            // block, this is the definition the function returns.
            factory {
                CarsPartnerActionProcessor(
                    get<Gson>(),
                    get<CommonActionProcessor>()
                )
            }
        }
    }
}
