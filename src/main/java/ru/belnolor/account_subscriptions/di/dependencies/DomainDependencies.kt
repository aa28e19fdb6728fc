/*
 * Registers the subscriptions feature's Koin definitions: one shared Retrofit-backed API client,
 * plus the interactors and mappers built around it. The interactor factories resolve their
 * collaborators through get(), so each of those types must be registered somewhere in the same
 * graph when an interactor is requested. Extensions on Scope build the API and DTO mapper, so
 * their lookups run during Koin resolution.
 */
package ru.belnolor.account_subscriptions.di.dependencies

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import retrofit2.Retrofit
import retrofit2.create
import ru.belnolor.account_subscriptions.data.api.AccountSubscriptionsApi
import ru.belnolor.account_subscriptions.data.mapper.SubscriptionsDtoMapper
import ru.belnolor.account_subscriptions.domain.interactor.PromoCodeSubscriptionInteractor
import ru.belnolor.account_subscriptions.domain.interactor.SubscriptionsInteractor
import ru.belnolor.account_subscriptions.domain.interactor.SubscriptionsInteractorImpl
import ru.belnolor.account_subscriptions.domain.mapper.SubscriptionsDataMapper
import ru.belnolor.account_subscriptions.domain.mapper.SubscriptionsRequestMapper
import ru.belnolor.network.NetworkQualifiers

public object DomainDependencies {

    public fun Module.registerDefinitions(): KoinDefinition<SubscriptionsDtoMapper> = run {
        // single keeps one API proxy per Koin container, built on first request, so every
        // interactor created by the factories below shares it.
        single<AccountSubscriptionsApi> { provideAccountSubscriptionsApi() }
        // factory builds a new interactor on each lookup, and the trailing bind also makes it
        // resolvable as the SubscriptionsInteractor interface.
        factory {
            SubscriptionsInteractorImpl(
                jsonReader = get(),
                subscriptionsApi = get(),
                loyaltyApi = get(),
                subscriptionsDtoMapper = get(),
                subscriptionsDataMapper = get(),
                subscriptionsRequestMapper = get(),
            )
        } bind SubscriptionsInteractor::class
        factory { createSubscriptionsDtoMapper() }
        factory { SubscriptionsDataMapper(json = get()) }
        factory { SubscriptionsRequestMapper(json = get()) }
        factory { PromoCodeSubscriptionInteractor(loyaltyApi = get(), json = get()) }
        // run returns this last definition, which gives the function its
        // KoinDefinition<SubscriptionsDtoMapper> type.
        factory { createSubscriptionsDtoMapper() }
    }

    private fun Scope.provideAccountSubscriptionsApi(): AccountSubscriptionsApi = run {
        // Takes the Retrofit registered under the profile subscriptions qualifier, and create()
        // builds a proxy for the inferred API interface.
        get<Retrofit>(qualifier = NetworkQualifiers.profileSubscriptionsQualifier).create()
    }

    private fun Scope.createSubscriptionsDtoMapper(): SubscriptionsDtoMapper = run {
        SubscriptionsDtoMapper(
            moduleDtoMapper = get(),
            buttonDtoMapper = get(),
            actionDtoMapper = get(),
            resourceManager = get(),
            sduiLabelDtoMapper = get(),
            toastNotificationDtoMapper = get(),
        )
    }
}
