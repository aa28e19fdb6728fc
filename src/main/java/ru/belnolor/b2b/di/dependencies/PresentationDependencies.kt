/*
 * Registers the b2b presentation layer in a Koin module: one shared TextInputPayloadManager and
 * view-model factories for the registration screen and the request form. Each view model gets its
 * collaborators from the container. The registration view model needs the coordinator registered
 * by NavigationDependencies under the RegisterToB2bPath qualifier. Only the form view model's
 * definition is returned.
 */
package ru.belnolor.b2b.di.dependencies

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.named
import ru.belnolor.b2b.navigation.RegisterToB2bPath
import ru.belnolor.b2b.presentation.registration.RegisterToB2bViewModel
import ru.belnolor.b2b.presentation.request_form.B2BRequestFormViewModel
import ru.belnolor.b2b.presentation.request_form.mapper.B2BRequestFormUIDataMapper
import ru.belnolor.design_system.components.text_input_holder.helper.TextInputPayloadManager

internal object PresentationDependencies {

    fun Module.injectDependencies(): KoinDefinition<B2BRequestFormViewModel> {
        // singleOf keeps one instance, so the form mapper and the form view model share the same
        // payload manager.
        singleOf(::TextInputPayloadManager)
        // Without the qualified coordinator from provideRouter, the coordinator cannot be resolved
        // when this view model is created.
        viewModel<RegisterToB2bViewModel> {
            RegisterToB2bViewModel(
                dispatchersProvider = get(),
                coordinator = get(named<RegisterToB2bPath>()),
                getProfileInteractor = get(),
                resourceManager = get(),
                coroutineRunner = get(),
                b2bRequestStateObserver = get()
            )
        }
        return viewModel<B2BRequestFormViewModel> {
            // A new B2BRequestFormUIDataMapper is built for each view model instead of being taken
            // from Koin.
            B2BRequestFormViewModel(
                interactor = get(),
                dispatchersProvider = get(),
                coroutineRunner = get(),
                uiDataMapper = B2BRequestFormUIDataMapper(
                    resourceManager = get(),
                    textInputUiDataMapper = get(),
                    textInputPayloadManager = get(),
                    toastNotificationUiMapper = get()
                ),
                errorUiMapper = get(),
                textInputPayloadManager = get(),
                requestStatePublisher = get(),
                toastManager = get()
            )
        }
    }
}
