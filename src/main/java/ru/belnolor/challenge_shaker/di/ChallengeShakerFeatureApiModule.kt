/*
 * Declares the Koin definitions that the challenge-shaker screen modules resolve: a worker, a
 * qualified Retrofit stack and API, interactors, a mapper, an analytics sender and an action
 * processor. The worker, API and interactors are singletons, so every consumer gets the same
 * instance. The mapper, sender and processor are rebuilt on each request. createApi needs the
 * Retrofit that declareNetworkModule registers under the challenge-shaker qualifier.
 */
package ru.belnolor.challenge_shaker.di

import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.binds
import org.koin.dsl.module
import retrofit2.Retrofit
import ru.belnolor.challenge_shaker.data.ChallengeShakerItemsAdapterProvider
import ru.belnolor.challenge_shaker.data.analytics.ChallengeShakerAnalyticsSender
import ru.belnolor.challenge_shaker.data.analytics.ChallengeShakerEvents
import ru.belnolor.challenge_shaker.data.api.ChallengeShakerApi
import ru.belnolor.challenge_shaker.data.interactor.ChallengeShakerDrawInteractor
import ru.belnolor.challenge_shaker.data.interactor.ChallengeShakerInteractor
import ru.belnolor.challenge_shaker.data.interactor.ChallengeShakerInteractorImpl
import ru.belnolor.challenge_shaker.data.interactor.ChallengeShakerWorker
import ru.belnolor.challenge_shaker.data.mapper.ChallengeShakerMapper
import ru.belnolor.challenge_shaker.data.mapper.ShakerPrizeDtoMapper
import ru.belnolor.challenge_shaker.domain.interactor.ChallengeShakerObserver
import ru.belnolor.challenge_shaker.domain.interactor.ChallengeShakerPublisher
import ru.belnolor.challenge_shaker.presentation.action_processor.ChallengeShakerActionProcessor
import ru.belnolor.network.NetworkQualifiers
import ru.belnolor.network.di.NetworkDependencies
import ru.belnolor.util.domain.InMemoryCache

object ChallengeShakerFeatureApiModule {

    fun createModule() = module {
        registerDefinitions()
    }

    private fun Module.registerDefinitions() {
        // One worker instance is bound under both the publisher and the observer types, so
        // whatever is published through one binding reaches code that holds the other.
        single { createWorker() } binds arrayOf(ChallengeShakerPublisher::class, ChallengeShakerObserver::class)
        // The feature's items adapter factory is passed as an extra factory to this qualified
        // network setup.
        NetworkDependencies.declareNetworkModule(
            module = this,
            qualifier = NetworkQualifiers.challengeShakerQualifier,
            additionalFactories = listOf(ChallengeShakerItemsAdapterProvider.createAdapterFactory())
        )
        single { createApi() }
        single { createDrawInteractor() }
        single { createInteractor() }
        factory { createMapper() }
        factory { createAnalyticsSender() }
        factory { createActionProcessor() }
    }

    private fun Scope.createWorker() = ChallengeShakerWorker()

    /**
     * The qualifier here must match the one passed to declareNetworkModule above, or this lookup
     * will not find that Retrofit.
     */
    private fun Scope.createApi() =
        get<Retrofit>(NetworkQualifiers.challengeShakerQualifier).create(ChallengeShakerApi::class.java)

    private fun Scope.createDrawInteractor() =
        ChallengeShakerDrawInteractor(
            get(),
            get()
        )

    // Registered under the interface type, not the implementation
    private fun Scope.createInteractor(): ChallengeShakerInteractor =
        ChallengeShakerInteractorImpl(
            get(),
            get(),
            InMemoryCache(true)
        )

    /**
     * ShakerPrizeDtoMapper is constructed directly instead of being resolved from the container,
     * so each mapper gets its own instance.
     */
    private fun Scope.createMapper() =
        ChallengeShakerMapper(
            get(),
            get(),
            get(),
            get(),
            get(),
            ShakerPrizeDtoMapper(),
            get(),
            get()
        )

    private fun Scope.createAnalyticsSender() =
        ChallengeShakerAnalyticsSender(
            get(),
            ChallengeShakerEvents(),
            get()
        )

    private fun Scope.createActionProcessor() =
        ChallengeShakerActionProcessor(
            get(),
            get(),
            get()
        )
}
