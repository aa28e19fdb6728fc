/*
 * Builds a Koin module that gives analytics sending its own Retrofit and registers the Retrofit
 * API interface and AnalyticsLogSender as singletons. The network setup is declared under the
 * analytics qualifier first. The API is then created from the Retrofit stored under that same
 * qualifier, and the sender receives it along with three other dependencies resolved by type.
 */
package ru.belnolor.analytics_log_sender.di

import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module
import retrofit2.Retrofit
import ru.belnolor.analytics_log_sender.AnalyticsLogSender
import ru.belnolor.analytics_log_sender.data.api.AnalyticsLogSenderApi
import ru.belnolor.network.NetworkQualifiers
import ru.belnolor.network.di.NetworkDependencies

/**
 * Модуль DI для работы с API отправки аналитики
 */
object AnalyticsLogSenderApiModule {
    /**
     * Each call builds a new Module instance.
     */
    fun createModule(): Module = module { defineDependencies() }

    private fun Module.defineDependencies() {
        // The qualifier keeps this Retrofit apart, so unqualified Retrofit lookups elsewhere are
        // not overridden.
        NetworkDependencies.declareNetworkModule(
            module = this,
            qualifier = NetworkQualifiers.analyticsLogSenderQualifier,
        )
        single { provideAnalyticsLogSenderApi() }
        single { provideAnalyticsLogSender() }
    }

    /**
     * The qualifier must match the one passed to declareNetworkModule, or this lookup will not
     * find the Retrofit declared above.
     */
    private fun Scope.provideAnalyticsLogSenderApi(): AnalyticsLogSenderApi =
        get<Retrofit>(qualifier = NetworkQualifiers.analyticsLogSenderQualifier).create(
            AnalyticsLogSenderApi::class.java
        )

    // api, CoroutineRunner, AppInfoProvider, DispatchersProvider
    private fun Scope.provideAnalyticsLogSender(): AnalyticsLogSender =
        AnalyticsLogSender(
            get(),
            get(),
            get(),
            get()
        )

}
