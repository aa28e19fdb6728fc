/*
 * Declares the Koin definitions that build the app's analytics stack. createModule wraps
 * registerAnalyticsDefinitions in a module. The HmsFirebaseAnalytics, client-id provider,
 * AppsFlyerAnalytics and composite Analytics definitions are singletons, created once and shared.
 * The AppsFlyer user-id provider and logger are factories, built anew on each lookup.
 * DeliAnalytics, DeliEventAnalytics, AnalyticsEventTransformer, AnalyticsLogSender, UserIdProvider
 * and Context are resolved with get but not defined here, so another loaded module must register
 * them or resolution fails at runtime.
 */
package ru.belnolor.app.di

import android.content.Context
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.analytics.Analytics
import ru.belnolor.analytics.AnalyticsClientIdProvider
import ru.belnolor.analytics.AnalyticsEventLogger
import ru.belnolor.analytics.AnalyticsEventTransformer
import ru.belnolor.analytics.CompositeAnalytics
import ru.belnolor.analytics.HmsFirebaseAnalytics
import ru.belnolor.analytics.appsflyer.AppsFlyerAnalytics
import ru.belnolor.analytics.appsflyer.AppsFlyerLogger
import ru.belnolor.analytics.appsflyer.AppsFlyersCustomerUserIdProvider
import ru.belnolor.analytics_events.domain.interactor.DeliEventAnalytics
import ru.belnolor.analytics_log_sender.AnalyticsLogSender
import ru.belnolor.app.R
import ru.belnolor.app.providers.DeliAnalyticsLogger
import ru.belnolor.app.providers.DeliAppsFlyerCustomerUserIdProvider
import ru.belnolor.app.providers.DeliAppsFlyerLogger
import ru.belnolor.app.providers.HmsFirebaseAnalyticsClientIdProvider
import ru.belnolor.app.providers.HmsFirebaseAnalyticsImpl
import ru.belnolor.deli_analytics_provider.analytics.DeliAnalytics
import ru.belnolor.util.domain.UserIdProvider

object AnalyticsModule {
    fun createModule(): Module = module {
        registerAnalyticsDefinitions()
    }

    private fun Module.registerAnalyticsDefinitions() {
        // This singleton and the client-id provider below both wrap the same DeliAnalytics
        // singleton from the flavor-specific module.
        single<HmsFirebaseAnalytics> {
            HmsFirebaseAnalyticsImpl(get<DeliAnalytics>())
        }

        single<AnalyticsClientIdProvider> {
            HmsFirebaseAnalyticsClientIdProvider(get<DeliAnalytics>())
        }

        // Built lazily on first lookup. Three string resources read from the Context are passed by
        // position, so their order must match the AppsFlyerAnalytics constructor. The user-id
        // provider and logger come from the factories below.
        single<AppsFlyerAnalytics> {
            AppsFlyerAnalytics(
                get<Context>(),
                get<Context>().getString(R.string.b),
                get<Context>().getString(R.string.a),
                get<AppsFlyersCustomerUserIdProvider>(),
                get<AppsFlyerLogger>(),
                get<Context>().getString(R.string.c)
            )
        }

        // Combines the AppsFlyer, HmsFirebase and DeliEventAnalytics instances with one event
        // transformer and two loggers. DeliAnalyticsLogger is constructed directly rather than
        // resolved, so it is not shared through Koin. Resolving Analytics also creates the
        // AppsFlyer and HmsFirebase singletons if they do not exist yet.
        single<Analytics> {
            CompositeAnalytics(
                analytics = listOf<Analytics>(
                    get<AppsFlyerAnalytics>(),
                    get<HmsFirebaseAnalytics>(),
                    get<DeliEventAnalytics>()
                ),
                eventTransformers = listOf(
                    get<AnalyticsEventTransformer>()
                ),
                eventLoggers = listOf<AnalyticsEventLogger>(
                    DeliAnalyticsLogger(),
                    get<AnalyticsLogSender>()
                )
            )
        }

        // As a factory, this builds a new provider wrapping the resolved UserIdProvider on every
        // lookup.
        factory<AppsFlyersCustomerUserIdProvider> {
            DeliAppsFlyerCustomerUserIdProvider(get<UserIdProvider>())
        }

        factory<AppsFlyerLogger> {
            DeliAppsFlyerLogger()
        }
    }
}
