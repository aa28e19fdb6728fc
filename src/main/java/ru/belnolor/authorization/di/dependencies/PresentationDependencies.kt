/*
 * Registers Koin factories for the authorization screens' view models in a module supplied by the
 * caller. Each factory builds a new view model per request. Most collaborators come from the
 * container through get(), but several interactors and mappers are built inline, so each view
 * model gets its own copy. Every coordinator is resolved under the AuthPath qualifier, so the
 * graph needs a matching qualified definition. Only the phone input factory takes a runtime
 * parameter.
 */
package ru.belnolor.authorization.di.dependencies

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import ru.belnolor.authorization.domain.authorization.AuthorizationInteractorImpl
import ru.belnolor.authorization.domain.code.GetSmsCodeMaskInteractorImpl
import ru.belnolor.authorization.domain.code.GetSmsCodeResendSecondsLengthInteractorImpl
import ru.belnolor.authorization.domain.phone.country.CountryCodesInteractorImpl
import ru.belnolor.authorization.domain.phone.country.DefaultCountryCodeInteractorImpl
import ru.belnolor.authorization.model.analytics.OnboardingEvents
import ru.belnolor.authorization.navigation.AuthPath
import ru.belnolor.authorization.navigation.params.PhoneInputStartParams
import ru.belnolor.authorization.presentation.AuthorizationRootViewModel
import ru.belnolor.authorization.presentation.code.SmsCodeInputViewModel
import ru.belnolor.authorization.presentation.country.CountryCodeToCountryUiItemMapperImpl
import ru.belnolor.authorization.presentation.country.CountrySelectionViewModel
import ru.belnolor.authorization.presentation.onboarding.OnboardingViewModel
import ru.belnolor.authorization.presentation.onboarding.mapper.OnboardingUiMapper
import ru.belnolor.authorization.presentation.phone.PhoneInputViewModel
import ru.belnolor.authorization.presentation.phone.CountryCodeToCountryUiItemMapperImpl as PhoneCountryCodeToCountryUiItemMapperImpl

/**
 * Holds no state of its own; every definition is written into the module argument.
 */
internal object PresentationDependencies {

    /**
     * This only declares definitions, and no view model is built until one is requested. The
     * returned handle belongs to the onboarding definition because it is registered last. The
     * earlier definitions stay in the module, but their handles are dropped.
     */
    fun registerFactories(module: Module): KoinDefinition<OnboardingViewModel> {
        module.factory {
            AuthorizationRootViewModel(
                coroutineRunner = get(),
                coordinator = get(named<AuthPath>()),
                authorizationStateObserver = get(),
                authorizationStatePublisher = get()
            )
        }
        // The authorization interactor is built inline from three container dependencies and is
        // recreated with each view model. The view model also resolves authorizationFlowData
        // directly, so both work on the same flow data whenever that definition yields one shared
        // instance.
        module.factory<SmsCodeInputViewModel> {
            SmsCodeInputViewModel(
                dispatchersProvider = get(),
                authorizationInteractor = AuthorizationInteractorImpl(
                    loginRepo = get(),
                    authorizationFlowData = get(),
                    authorizationStatePublisher = get()
                ),
                getSmsCodeMaskInteractor = GetSmsCodeMaskInteractorImpl(get()),
                getSmsCodeResendSecondsLengthInteractor = GetSmsCodeResendSecondsLengthInteractorImpl(get()),
                authorizationFlowData = get(),
                coordinator = get(named<AuthPath>()),
                analytics = get(),
                authorizationEvents = get(),
                errorMapper = get(),
                clientIdProvider = get(),
                resourceManager = get(),
                signUpInteractor = get(),
                configUpdater = get(),
                coroutineRunner = get(),
                smsCodeRetriever = get(),
                menuStatePublisher = get(),
                permissionsChecker = get()
            )
        }
        // Uses the mapper from the country package. The phone screen below uses a class with the
        // same name from the phone package, imported under an alias to avoid the name clash.
        module.factory<CountrySelectionViewModel> {
            CountrySelectionViewModel(
                countryCodesInteractor = CountryCodesInteractorImpl(get()),
                countryCodeToUiItemMapper = CountryCodeToCountryUiItemMapperImpl(),
                selectCountryInteractor = get(),
                coordinator = get(named<AuthPath>()),
                errorMapper = get(),
                dispatchersProvider = get(),
                coroutineRunner = get()
            )
        }
        // Because the lambda destructures its parameters, the caller must pass a
        // PhoneInputStartParams when resolving this view model, for example through parametersOf.
        // Resolving without it fails.
        module.factory<PhoneInputViewModel> { (params: PhoneInputStartParams) ->
            PhoneInputViewModel(
                dispatchers = get(),
                startParams = params,
                defaultCountryCodeInteractor = DefaultCountryCodeInteractorImpl(get()),
                selectCountryInteractor = get(),
                countryCodeToCountryUiItemMapper = PhoneCountryCodeToCountryUiItemMapperImpl(),
                coordinator = get(named<AuthPath>()),
                analytics = get(),
                authorizationEvents = get(),
                clientIdProvider = get(),
                coroutineRunner = get(),
                errorUiMapper = get(),
                signUpInteractor = get(),
                checkUpdateAppInteractor = get()
            )
        }
        // OnboardingEvents is created directly rather than resolved. The mapper's two arguments
        // are looked up by the parameter types of its constructor.
        return module.factory<OnboardingViewModel> {
            OnboardingViewModel(
                coroutineRunner = get(),
                coordinator = get(named<AuthPath>()),
                analytics = get(),
                onboardingEvents = OnboardingEvents(),
                resourceManager = get(),
                languageProvider = get(),
                languageRouter = get(),
                onboardingUiMapper = OnboardingUiMapper(get(), get())
            )
        }
    }

}
