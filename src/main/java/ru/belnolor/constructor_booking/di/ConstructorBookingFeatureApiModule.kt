/*
 * Registers the feature's long-lived Koin singletons: the Retrofit-built API, the network stack
 * for the customers qualifier, two state holders and the router. Each state holder is one instance
 * bound under both its observer and its publisher interface, so the code that publishes and the
 * code that observes share a single stream. The view model module resolves its publishers from
 * here, so this module must be loaded with it.
 */
package ru.belnolor.constructor_booking.di

import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module
import retrofit2.Retrofit
import ru.belnolor.constructor_booking.data.api.ConstructorBookingApi
import ru.belnolor.constructor_booking.data.interactor.ConstructorBookingProlongStateHolder
import ru.belnolor.constructor_booking.data.interactor.ConstructorBookingSelectedOptionStateHolder
import ru.belnolor.constructor_booking.domain.interactor.ConstructorBookingOptionObserver
import ru.belnolor.constructor_booking.domain.interactor.ConstructorBookingOptionPublisher
import ru.belnolor.constructor_booking.domain.interactor.ConstructorBookingProlongObserver
import ru.belnolor.constructor_booking.domain.interactor.ConstructorBookingProlongPublisher
import ru.belnolor.constructor_booking.navigation.ConstructorBookingRouter
import ru.belnolor.constructor_booking.navigation.ConstructorBookingRouterImpl
import ru.belnolor.network.NetworkQualifiers
import ru.belnolor.network.di.NetworkDependencies

object ConstructorBookingFeatureApiModule {

    fun createModule() = module {
        declareApiDefinitions()
    }

    private fun Module.declareApiDefinitions() {
        // The Retrofit instance comes from the customers qualifier, which must match the qualifier
        // passed to declareNetworkModule below; with a mismatched qualifier, Koin cannot resolve the
        // Retrofit instance.
        single {
            provideApi(get(NetworkQualifiers.customersQualifier))
        }

        // Declares the customers-qualified network stack inside this same module, with the base
        // interceptors added, under the qualifier the API definition above resolves.
        NetworkDependencies.declareNetworkModule(
            this,
            NetworkQualifiers.customersQualifier,
            addBaseInterceptors = true,
        )

        // binds adds both interfaces as extra lookup types for this one single, so they resolve to
        // the same holder rather than to two separate ones.
        single {
            ConstructorBookingSelectedOptionStateHolder()
        } binds arrayOf(ConstructorBookingOptionObserver::class, ConstructorBookingOptionPublisher::class)

        single {
            ConstructorBookingProlongStateHolder()
        } binds arrayOf(ConstructorBookingProlongObserver::class, ConstructorBookingProlongPublisher::class)

        single<ConstructorBookingRouter> {
            ConstructorBookingRouterImpl()
        }
    }

    /**
     * Retrofit builds a proxy that implements the annotated interface; this runs only once,
     * because its definition is a single.
     */
    private fun provideApi(
        retrofit: Retrofit,
    ): ConstructorBookingApi =
        retrofit.create(ConstructorBookingApi::class.java)
}
