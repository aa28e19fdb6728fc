/*
 * Builds a Koin module that supplies location, push-token, notification, rating and
 * service-detection dependencies from GMS-backed implementations. One ServiceResolver, built from
 * the Android context, is shared: the location provider and the rater receive it, and the Service
 * binding is whatever its resolve call returns. The resolver is a single, but Service is a
 * factory, so resolve runs again on every request for Service. The module must be loaded into a
 * container with an Android context registered, or the context lookups fail when those definitions
 * are first resolved.
 */
package ru.belnolor.app.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module
import ru.belnolor.deli_analytics_provider.analytics.DeliAnalytics
import ru.belnolor.deli_location_provider.DeliLocationProvider
import ru.belnolor.deli_location_provider_gms.DeliLocationProviderGms
import ru.belnolor.deli_notifications.data.interactor.NotificationPlatformProvider
import ru.belnolor.deli_notifications_gms.data.interactor.NotificationPlatformProviderGms
import ru.belnolor.deli_push_provider.DeliPushTokenProvider
import ru.belnolor.deli_push_provider_gms.DeliPushTokenProviderGms
import ru.belnolor.deli_rater.DeliRater
import ru.belnolor.deli_rater_gms.DeliRaterGms
import ru.belnolor.deli_service_resolver.Service
import ru.belnolor.deli_service_resolver.ServiceResolver
import ru.belnolor.deli_service_resolver_gms.ServiceResolverGms

/**
 * Unlike the environment module, this object is not an EnvironmentModule, so callers get its
 * module through createModule.
 */
object AppModuleFlavorSpecific {
    private fun registerDefinitions(module: Module) {
        // As a single, the resolver and the context it captured are shared by every consumer in
        // the container.
        module.single<ServiceResolver> { createServiceResolver(scope = this, params = it) }

        // Each request builds a new location provider, but all of them share the single
        // ServiceResolver.
        module.factory<DeliLocationProvider> {
            createDeliLocationProvider(scope = this, params = it)
        }

        module.single<DeliPushTokenProvider> {
            createDeliPushTokenProvider(scope = this, params = it)
        }

        module.factory<NotificationPlatformProvider> {
            createNotificationPlatformProvider(scope = this, params = it)
        }

        // Service is not cached here. Each lookup asks the shared resolver again, so its answer is
        // recomputed on every request.
        module.factory<Service> {
            createService(scope = this, params = it)
        }

        module.factory<DeliRater> {
            createDeliRater(scope = this, params = it)
        }
    }

    private fun createServiceResolver(scope: Scope, params: ParametersHolder): ServiceResolver =
        ServiceResolverGms(context = scope.androidContext())

    private fun createDeliLocationProvider(
        scope: Scope,
        params: ParametersHolder,
    ): DeliLocationProvider = DeliLocationProviderGms(
        context = scope.androidContext(),
        serviceResolver = scope.get<ServiceResolver>(),
    )

    private fun createDeliPushTokenProvider(
        scope: Scope,
        params: ParametersHolder,
    ): DeliPushTokenProvider = DeliPushTokenProviderGms()

    private fun createNotificationPlatformProvider(
        scope: Scope,
        params: ParametersHolder,
    ): NotificationPlatformProvider = NotificationPlatformProviderGms()

    private fun createService(scope: Scope, params: ParametersHolder): Service =
        scope.get<ServiceResolver>().resolve()

    private fun createDeliRater(scope: Scope, params: ParametersHolder): DeliRater =
        DeliRaterGms(serviceResolver = scope.get<ServiceResolver>())

    fun createModule(): Module {
        return module(createdAtStart = false) {
            registerDefinitions(module = this)
        }
    }
}
