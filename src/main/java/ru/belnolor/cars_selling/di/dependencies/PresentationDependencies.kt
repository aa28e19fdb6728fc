/*
 * Registers the screen's view model and its UI data mapper into a Koin module; the view model gets
 * the repository from the domain definitions and shared helpers for error mapping, action handling
 * and toasts from other modules.
 */
package ru.belnolor.cars_selling.di.dependencies

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import ru.belnolor.cars_selling.data.repo.CarsSellingRepo
import ru.belnolor.cars_selling.presentation.CarsSellingUiDataMapper
import ru.belnolor.cars_selling.presentation.CarsSellingViewModel
import ru.belnolor.cars_selling_api.navigation.params.CarSellingStartParams
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.mapper.ActionButtonUiBlockMapper
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.util.domain.DispatchersProvider

object PresentationDependencies {

    fun Module.registerDefinitions(): KoinDefinition<CarsSellingUiDataMapper> {
        // Builds a new view model on each resolution; the caller must pass CarSellingStartParams
        // as the first injection parameter, otherwise destructuring fails at creation.
        factory<CarsSellingViewModel> { (params: CarSellingStartParams) ->
            CarsSellingViewModel(
                startParams = params,
                dispatchersProvider = get<DispatchersProvider>(),
                carsPartnerRepo = get<CarsSellingRepo>(),
                mapper = get<CarsSellingUiDataMapper>(),
                errorMapper = get<ErrorUiMapper>(),
                commonActionProcessor = get<CommonActionProcessor>(),
                toastManager = get<ToastManager>()
            )
        }
        // Declared as single, so every view model created here shares one CarsSellingUiDataMapper
        // instance.
        return single<CarsSellingUiDataMapper> {
            CarsSellingUiDataMapper(
                actionButtonMapper = get<ActionButtonUiBlockMapper>(),
            )
        }
    }
}
