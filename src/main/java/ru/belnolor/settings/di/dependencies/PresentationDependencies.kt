/*
 * Registers the settings feature's view models and the email screen's helpers as Koin factories,
 * so each resolution builds new instances. The email view model resolves one
 * TextInputPayloadManager and passes that same instance both to itself and, as an injection
 * parameter, to the EmailUiDataMapper factory, so the two stay in step. The subscriptions and
 * settings mappers are built inline instead of resolved. The settings view model's coordinator is
 * looked up with the SettingsPath qualifier that the navigation registrations use.
 */
package ru.belnolor.settings.di.dependencies

import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.design_system.components.text_input_holder.helper.TextInputPayloadManager
import ru.belnolor.settings.navigation.SettingsPath
import ru.belnolor.settings.presentation.email.EmailUiDataMapper
import ru.belnolor.settings.presentation.email.EmailViewModel
import ru.belnolor.settings.presentation.email.data.EmailStartParams
import ru.belnolor.settings.presentation.settings.SettingsViewModel
import ru.belnolor.settings.presentation.settings.mapper.SettingsUiDataMapper
import ru.belnolor.settings.presentation.subscriptions.SubscriptionsViewModel
import ru.belnolor.settings.presentation.subscriptions.mapper.SubscriptionsUiMapper

internal object PresentationDependencies {

    /**
     * The with block returns its last expression, so this function returns the definition of the
     * TextInputPayloadManager factory.
     */
    fun registerPresentationDefinitions(module: Module) = with(module) {

        // Start params come in as the first injection parameter
        factory { (startParams: EmailStartParams) ->
            // One payload manager per screen, handed to its mapper too.
            val textInputPayloadManager: TextInputPayloadManager = get()
            // The container does not provide EmailStartParams, so whoever resolves this view model
            // must supply them through parametersOf.
            EmailViewModel(
                startParams = startParams,
                savedStateHandle = get(),
                emailValidator = get(),
                emailInteractor = get(),
                emailChangeInteractor = get(),
                dispatchersProvider = get(),
                coroutineRunner = get(),
                textInputPayloadManager = textInputPayloadManager,
                uiDataMapper = get { parametersOf(textInputPayloadManager) },
                toastManager = get(),
            )
        }

        factory {
            // Unlike the email screen, this factory takes no injection parameters, and each view
            // model gets its own SubscriptionsUiMapper.
            SubscriptionsViewModel(
                subscriptionsInteractor = get(),
                subscriptionsUiMapper = SubscriptionsUiMapper(),
                errorMapper = get(),
                analytics = get(),
                events = get(),
                dispatchersProvider = get(),
                coroutineRunner = get(),
            )
        }

        factory {
            // The coordinator is resolved by the SettingsPath type qualifier, not by type alone,
            // so it gets the definition registered in NavigationDependencies.
            SettingsViewModel(
                profileInteractor = get(),
                errorUiMapper = get(),
                uiDataMapper = SettingsUiDataMapper(
                    resourceManager = get(),
                    languageProvider = get(),
                    languageUiMapper = get(),
                ),
                bankCardsInteractor = get(),
                savePhotosInteractor = get(),
                savePhotoToGalleryInteractor = get(),
                coordinator = get(TypeQualifier(SettingsPath::class)),
                analytics = get(),
                settingsEvents = get(),
                emailChangeInteractor = get(),
                paymentMethodObserver = get(),
                appValuesStorage = get(),
                permissionsChecker = get(),
                carAnalyticsSender = get(),
                dispatchersProvider = get(),
                coroutineRunner = get(),
                languageRouter = get(),
                resourceManager = get(),
            )
        }

        // A factory, so each EmailViewModel gets its own mapper and payload manager.
        factory { (textInputPayloadManager: TextInputPayloadManager) ->
            EmailUiDataMapper(
                resourceManager = get(),
                textInputUiDataMapper = get(),
                textInputPayloadManager = textInputPayloadManager,
                internetConnection = get(),
            )
        }

        // As a factory, each EmailViewModel gets a manager bound to its own screen's saved state
        // handle, and shares it with its EmailUiDataMapper.
        factory {
            TextInputPayloadManager(
                savedStateHandle = get(),
            )
        }
    }
}
