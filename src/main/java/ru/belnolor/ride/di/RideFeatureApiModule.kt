/*
 * Registers the ride feature's network stack in Koin. A full network module is declared under the
 * ride qualifier, pointed at the "ride" BFF service URL and given a serializers module registered
 * under that same qualifier. The Retrofit instance for that qualifier creates RideApi, and a
 * domain-header validator is bound under a name taken from its own class.
 */
package ru.belnolor.ride.di

import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.plus
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import retrofit2.Retrofit
import ru.belnolor.common.data.dto.TypedErrorDto
import ru.belnolor.common.data.dto.serializer.TypedErrorDtoDeserialization
import ru.belnolor.components.data.serializer.payload.createPayloadSerializersModule
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.network.NetworkQualifiers
import ru.belnolor.network.di.NetworkDependencies
import ru.belnolor.network.interceptors.domain.DomainHeaderRequestValidator
import ru.belnolor.ride.data.network.api.RideApi
import ru.belnolor.ride.data.network.api.interceptor.RideDomainHeaderRequestValidator

internal object RideFeatureApiModule {

    fun getModule(): Module = module {
        defineDependencies()
    }

    @Suppress("MaxLineLength")
    private fun Module.defineDependencies() {
        val qualifier = NetworkQualifiers.rideQualifier
        with(NetworkDependencies) {
            // Both the serializers module and the base URL are passed as lambdas that resolve from
            // the container rather than as ready values.
            declareFullNetworkModule(
                module = this@defineDependencies,
                qualifier = qualifier,
                additionalModule = { get<SerializersModule>(qualifier) },
                baseUrl = { scope -> scope.getApiBaseUrl() }
            )
        }

        // Serializers module requested above under the same qualifier
        single(qualifier) { createSerializersModule() }

        // RideApi itself is unqualified, but it depends on the Retrofit bound to the ride
        // qualifier.
        single { get<Retrofit>(qualifier).create(RideApi::class.java) }

        // Naming the binding by class type keeps it distinct from other
        // DomainHeaderRequestValidator bindings.
        single<DomainHeaderRequestValidator>(named<RideDomainHeaderRequestValidator>()) {
            RideDomainHeaderRequestValidator()
        }
    }

    private fun Scope.getApiBaseUrl(): String =
        get<ApiUrlProvider>().getBffServiceUrl("ride")

    private fun Scope.createSerializersModule(): SerializersModule {
        // Error DTOs get a contextual deserializer, merged with the shared payload serializers.
        return SerializersModule {
            contextual(TypedErrorDto::class, TypedErrorDtoDeserialization(get()))
        } + createPayloadSerializersModule(
            get(),
            get(),
            get()
        )
    }
}
