/*
 * Registers Koin factory definitions for the address selection screen. register adds a factory for
 * SelectAddressUiHandler and one for SelectAddressViewModel. The view model takes its screen data
 * from the caller's parameters and its other dependencies from the Koin scope.
 */
package ru.belnolor.rents_long.di.dependencies.address

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.belnolor.rents_long.data.analytics.AnalyticsSender
import ru.belnolor.rents_long.domain.entity.SelectAddressScreenData
import ru.belnolor.rents_long.domain.interactor.address.select.MapAddressSelectObserver
import ru.belnolor.rents_long.presentation.address.SelectAddressUiHandler
import ru.belnolor.rents_long.presentation.address.SelectAddressViewModel

object AddressPresentationDependencies {
    private fun createViewModel(scope: Scope, params: ParametersHolder): SelectAddressViewModel =
        SelectAddressViewModel(
            screenData = params.get<SelectAddressScreenData>(),
            uiHandler = scope.get(SelectAddressUiHandler::class),
            mapAddressSelectObserver = scope.get(MapAddressSelectObserver::class),
            analyticsSender = scope.get(AnalyticsSender::class)
        )

    fun register(module: Module): KoinDefinition<SelectAddressViewModel> {
        module.factory { SelectAddressUiHandler() }
        // Only the view model definition is returned, so callers can chain options onto it. The
        // handler factory is registered as a side effect, and the view model needs it to resolve.
        return module.factory { params -> createViewModel(this, params) }
    }
}
