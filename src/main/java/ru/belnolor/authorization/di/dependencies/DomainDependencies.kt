/*
 * Registers the authorization domain layer in a Koin module: the Retrofit API, flow data,
 * analytics events, repositories and interactors. Each definition delegates to a private provider
 * lambda shaped like a Koin definition body. Singles hold the shared objects (API, flow data,
 * country interactor, state holder). Every other definition is a factory, so each lookup builds a
 * new object over those same singles.
 */
package ru.belnolor.authorization.di.dependencies

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.binds
import retrofit2.Retrofit
import ru.belnolor.analytics.Analytics
import ru.belnolor.authorization.domain.authorization.AuthorizationStateHolder
import ru.belnolor.authorization.domain.authorization.AuthorizationStateObserver
import ru.belnolor.authorization.domain.authorization.AuthorizationStatePublisher
import ru.belnolor.authorization.domain.data.AuthorizationFlowData
import ru.belnolor.authorization.domain.data.SelectCountryInteractor
import ru.belnolor.authorization.domain.data.SelectCountryInteractorImpl
import ru.belnolor.authorization.domain.model.analytics.AuthorizationEvents
import ru.belnolor.authorization.domain.model.repo.login.LoginRepo
import ru.belnolor.authorization.domain.phone.RequestSmsInteractor
import ru.belnolor.authorization.domain.phone.RequestSmsInteractorImpl
import ru.belnolor.authorization.domain.phone.SignUpInteractor
import ru.belnolor.authorization.domain.phone.SignUpInteractorImpl
import ru.belnolor.authorization.model.analytics.AuthorizationEventsImpl
import ru.belnolor.authorization.model.api.AuthApi
import ru.belnolor.authorization.model.mapper.country.CountryCodeDtoToCountryCodeMapperImpl
import ru.belnolor.authorization.model.mapper.token.TokenResponseToTokenMapperImpl
import ru.belnolor.authorization.model.repo.country.CountryCodesRepo
import ru.belnolor.authorization.model.repo.country.CountryCodesRepoImpl
import ru.belnolor.authorization.model.repo.login.LoginRepoImpl
import ru.belnolor.authorization_api.domain.repo.AuthRepo
import ru.belnolor.deli_notifications.data.interactor.NotificationPlatformProvider
import ru.belnolor.galvenor.GalvenorOperations
import ru.belnolor.notification.domain.interactor.NotificationTokenInteractor
import ru.belnolor.notification.domain.interactor.PushTokenSyncPublisher
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.stories.domain.interactor.StoriesInteractor
import ru.belnolor.util.domain.Crashlytics
import ru.belnolor.util.domain.DeviceIdentificationProvider
import ru.belnolor.util.domain.ResourceManager

object DomainDependencies {

    /**
     * Needs a Retrofit instance resolvable in the same container; as a single, the proxy is
     * created once.
     */
    private val provideAuthApi: Scope.(ParametersHolder) -> AuthApi = {
        get<Retrofit>().create(AuthApi::class.java)
    }

    /**
     * Registered as a single, so the country selection and sign-up interactors receive the same
     * flow data object, created with a blank phone and a null country code.
     */
    private val provideAuthorizationFlowData: Scope.(ParametersHolder) -> AuthorizationFlowData = {
        AuthorizationFlowData(
            phone = "",
            countryCode = null
        )
    }

    private val provideAuthorizationEvents: Scope.(ParametersHolder) -> AuthorizationEvents = {
        AuthorizationEventsImpl()
    }

    /**
     * Resolves twelve collaborators and builds its own token mapper. Since LoginRepo is a factory,
     * every lookup, including each new SignUpInteractor, repeats this; an unresolvable type makes
     * Koin throw at that moment.
     */
    private val provideLoginRepo: Scope.(ParametersHolder) -> LoginRepo = {
        LoginRepoImpl(
            get<AuthApi>(),
            get<AuthRepo>(),
            TokenResponseToTokenMapperImpl(),
            get<GetProfileInteractor>(),
            get<Analytics>(),
            get<AuthorizationEvents>(),
            get<GalvenorOperations>(),
            get<Crashlytics>(),
            get<NotificationPlatformProvider>(),
            get<NotificationTokenInteractor>(),
            get<PushTokenSyncPublisher>(),
            get<StoriesInteractor>(),
            get<DeviceIdentificationProvider>(),
        )
    }

    /**
     * Has no dependencies, so each factory lookup gives an independent interactor.
     */
    private val provideRequestSmsInteractor: Scope.(ParametersHolder) -> RequestSmsInteractor =
        { RequestSmsInteractorImpl() }

    /**
     * authApi is resolved by the inferred parameter type, giving the single AuthApi; a new mapper
     * is built for each repo.
     */
    private val provideCountryCodesRepo: Scope.(ParametersHolder) -> CountryCodesRepo = {
        CountryCodesRepoImpl(
            authApi = get(),
            countryCodeMapper = CountryCodeDtoToCountryCodeMapperImpl(),
            resourceManager = get<ResourceManager>()
        )
    }

    /**
     * A single that holds the shared flow data, so every consumer talks to one interactor over one
     * flow data object.
     */
    private val provideSelectCountryInteractor: Scope.(ParametersHolder) -> SelectCountryInteractor =
        {
            SelectCountryInteractorImpl(
                flowData = get<AuthorizationFlowData>()
            )
        }

    /**
     * A new interactor per lookup, but its flow data and state publisher are singles, so state
     * published here reaches observers of the one AuthorizationStateHolder.
     */
    private val provideSignUpInteractor: Scope.(ParametersHolder) -> SignUpInteractor = {
        SignUpInteractorImpl(
            get<LoginRepo>(),
            get<AuthorizationFlowData>(),
            get<AuthorizationStatePublisher>()
        )
    }

    /**
     * Created once and exposed under three types through the binds below.
     */
    private val provideAuthorizationStateHolder: Scope.(ParametersHolder) -> AuthorizationStateHolder = {
        AuthorizationStateHolder()
    }

    /**
     * Registers each domain definition on the given module and returns only the last, the state
     * holder definition. The binds make AuthorizationStateObserver and AuthorizationStatePublisher
     * lookups return that same holder instance.
     */
    fun registerDomainDefinitions(module: Module): KoinDefinition<*> {
        // Each lambda passes Koin's parameters to a provider, which ignores them.
        module.single<AuthApi> { provideAuthApi(it) }
        module.single<AuthorizationFlowData> { provideAuthorizationFlowData(it) }
        module.factory<AuthorizationEvents> { provideAuthorizationEvents(it) }
        module.factory<LoginRepo> { provideLoginRepo(it) }
        module.factory<RequestSmsInteractor> { provideRequestSmsInteractor(it) }
        module.factory<CountryCodesRepo> { provideCountryCodesRepo(it) }
        module.single<SelectCountryInteractor> { provideSelectCountryInteractor(it) }
        module.factory<SignUpInteractor> { provideSignUpInteractor(it) }
        return module.single<AuthorizationStateHolder> { provideAuthorizationStateHolder(it) } binds arrayOf(
            AuthorizationStateObserver::class,
            AuthorizationStatePublisher::class
        )
    }
}
