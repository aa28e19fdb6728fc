/*
 * Registers the SberPay view model in a Koin module, taking most collaborators from the graph.
 */
package ru.belnolor.sberpay.di.dependencies

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import ru.belnolor.sberpay.navigation.SberPayStartParams
import ru.belnolor.sberpay.presentation.SberPayViewModel
import ru.belnolor.sberpay.presentation.mapper.SberPayUiDataMapper

internal object PresentationDependencies {
    /**
     * The start params come in as a Koin injection parameter, so callers must pass one
     * SberPayStartParams when they ask for the view model.
     */
    fun Module.registerViewModel() = viewModel { (startParams: SberPayStartParams) ->
        SberPayViewModel(
            startParams = startParams,
            interactor = get(),
            errorMapper = get(),
            resultStatePublisher = get(),
            uiDataMapper = SberPayUiDataMapper(get()),
            dispatchersProvider = get(),
            coroutineRunner = get()
        )
    }
}
