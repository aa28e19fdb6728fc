/*
 * Adds one view model factory to a Koin module. Each request must supply
 * ProlongConfirmationStartParams, and a new ProlongConfirmationUiDataMapper is built per instance,
 * while every other collaborator comes from the container.
 */
package ru.belnolor.confirmation_prolong.di.dependencies

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import ru.belnolor.confirmation.presentation.ConfirmationViewModel
import ru.belnolor.confirmation_prolong.navigation.ProlongConfirmationStartParams
import ru.belnolor.confirmation_prolong.presentation.ProlongConfirmationViewModel
import ru.belnolor.confirmation_prolong.presentation.mapper.ProlongConfirmationUiDataMapper

object PresentationDependencies {

    fun registerDependencies(module: Module): KoinDefinition<ConfirmationViewModel> = with(module) {
        registerViewModel()
    }

    // Registered under the base ConfirmationViewModel type
    private fun Module.registerViewModel(): KoinDefinition<ConfirmationViewModel> =
        factory<ConfirmationViewModel> { (params: ProlongConfirmationStartParams) ->
            ProlongConfirmationViewModel(
                coroutineRunner = get(),
                dispatchersProvider = get(),
                params = params,
                uiDataMapper = ProlongConfirmationUiDataMapper(
                    resourceManager = get()
                ),
                prolongInteractor = get(),
                errorMapper = get(),
                prolongResultPublisher = get(),
                commonActionProcessor = get()
            )
        }
}
