/*
 * Registers the email confirmation view model and a text input payload manager into a given Koin
 * module. The view model takes its start parameters from the caller as a Koin parameter and
 * resolves every other dependency from the graph.
 */
package ru.belnolor.email_confirmation.di.dependencies

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import ru.belnolor.design_system.components.text_input_holder.helper.TextInputPayloadManager
import ru.belnolor.email_confirmation.presentation.EmailConfirmationViewModel
import ru.belnolor.email_confirmation_api.EmailConfirmationStartParams

internal object PresentationDependencies {

    fun registerDefinitions(module: Module) = module.run {
        // Callers must pass an EmailConfirmationStartParams when requesting this view model.
        // Without that parameter, or with a different type, resolution fails.
        viewModel { (startParams: EmailConfirmationStartParams) ->
            EmailConfirmationViewModel(
                startParams = startParams,
                textInputPayloadManager = get(),
                textInputUiDataMapper = get(),
                coroutineRunner = get(),
                emailValidator = get(),
                resourceManager = get(),
                getProfileInteractor = get(),
                emailInteractor = get(),
                errorUiMapper = get(),
                toastManager = get(),
            )
        }
        // Declared as a factory, so each view model gets its own manager instance.
        factory { TextInputPayloadManager(savedStateHandle = get()) }
    }
}
