/*
 * Registers the presentation classes for the MosRu sign-in screen. Each is a factory, so every
 * request gets a new instance. The view model takes its screen data from the caller's parameters
 * and its other collaborators from the container.
 */
package ru.belnolor.customers.di.dependencies

import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.belnolor.customers.presentation.mosru.MosRuSignInUiHandler
import ru.belnolor.customers.presentation.mosru.MosRuSignInViewModel
import ru.belnolor.customers.presentation.mosru.mapper.MosRuSignInDataMapper

internal object PresentationDependencies {

    fun inject(module: Module) = with(module) {
        factoryOf(::MosRuSignInUiHandler)
        factoryOf(::MosRuSignInDataMapper)
        // This uses a lambda instead of factoryOf so that screenData can come from the call-site
        // parameters.
        factory { params -> createMosRuSignInViewModel(params) }
    }

    private fun Scope.createMosRuSignInViewModel(
        params: ParametersHolder
    ) = MosRuSignInViewModel(
        screenData = params.get(),
        uiHandler = get(),
        customersInteractor = get(),
        webViewTargetPageObserver = get(),
        detailsActionObserver = get()
    )

}
