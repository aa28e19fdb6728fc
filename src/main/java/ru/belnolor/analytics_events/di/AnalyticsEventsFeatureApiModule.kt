/*
 * Builds the Koin module for the analytics events feature, where a single binding gives one shared
 * instance per container and a factory binding gives a new instance on every lookup. It passes the
 * module to NetworkDependencies with a qualifier and a base URL lambda, then builds the Retrofit
 * API from the Retrofit bound under that same qualifier. The repository, interactor and event
 * tracker receive their dependencies by type through get().
 */
package ru.belnolor.analytics_events.di

import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import ru.belnolor.analytics.AnalyticsEventTransformer
import ru.belnolor.analytics_events.data.api.AnalyticsEventApi
import ru.belnolor.analytics_events.data.api.interceptor.AnalyticsEventDomainHeaderRequestValidator
import ru.belnolor.analytics_events.data.mapper.AnalyticsEventsMapperImpl
import ru.belnolor.analytics_events.data.repo.AnalyticsEventRepository
import ru.belnolor.analytics_events.domain.interactor.AnalyticCommandsInteractorImpl
import ru.belnolor.analytics_events.domain.interactor.AnalyticsEventInteractor
import ru.belnolor.analytics_events.domain.interactor.AnalyticsParamsTransformer
import ru.belnolor.analytics_events.domain.interactor.CommonAnalyticsSenderImpl
import ru.belnolor.analytics_events.domain.interactor.DeliEventAnalytics
import ru.belnolor.analytics_events.domain.mapper.AnalyticsEntityMapper
import ru.belnolor.analytics_events_api.data.interactor.AnalyticCommandsInteractor
import ru.belnolor.analytics_events_api.data.interactor.CommonAnalyticsSender
import ru.belnolor.analytics_events_api.data.mapper.AnalyticsEventsMapper
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.belnolor_core.domain.interactor.AppStateManager
import ru.belnolor.network.NetworkQualifiers
import ru.belnolor.network.di.NetworkDependencies
import ru.belnolor.network.interceptors.domain.DomainHeaderRequestValidator
import ru.belnolor.util.domain.DispatchersProvider

object AnalyticsEventsFeatureApiModule {

    fun getModule() = module {
        // Each get() argument is resolved by its constructor parameter type from this container.
        single<AnalyticsEventTransformer> {
            AnalyticsParamsTransformer(get(), get(), get())
        }
        // As factories, these three types are never shared between consumers through this
        // container.
        factory<CommonAnalyticsSender> {
            CommonAnalyticsSenderImpl(get())
        }
        factory<AnalyticCommandsInteractor> {
            AnalyticCommandsInteractorImpl(get(), get())
        }
        factory<AnalyticsEventsMapper> {
            AnalyticsEventsMapperImpl(get())
        }

        // A DomainHeaderRequestValidator lookup gets this instance only when it passes the same
        // class-named qualifier.
        single<DomainHeaderRequestValidator>(named<AnalyticsEventDomainHeaderRequestValidator>()) {
            AnalyticsEventDomainHeaderRequestValidator()
        }

        // ApiUrlProvider is fetched from the container only when the base URL lambda runs, not
        // while the module is built.
        NetworkDependencies.declareFullNetworkModule(
            this,
            qualifier = NetworkQualifiers.profileRatingQualifier,
            baseUrl = { it.get<ApiUrlProvider>().getBffServiceUrl("analytic-event") }
        )

        single<AnalyticsEventApi> {
            // This must use the same qualifier as the declaration above, or it would resolve a
            // different Retrofit or none.
            get<Retrofit>(NetworkQualifiers.profileRatingQualifier)
                .create(AnalyticsEventApi::class.java)
        }
        single { AnalyticsEventInteractor(get(), get()) }
        single { AnalyticsEventRepository(get()) }
        single { AnalyticsEntityMapper() }

        single<DeliEventAnalytics> {
            // The constructor takes the app state manager before the dispatchers provider, the
            // reverse of the lookup order.
            val interactor: AnalyticsEventInteractor = get()
            val dispatchersProvider: DispatchersProvider = get()
            val appStateTracker: AppStateManager = get()
            DeliEventAnalytics(interactor, appStateTracker, dispatchersProvider)
        }
    }
}
