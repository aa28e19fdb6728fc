/*
 * Registers the offline-mode data layer into a caller-supplied Koin module: a Retrofit network
 * stack under the offline-mode qualifier, the SerializersModule that stack pulls in, two API
 * interfaces created from that Retrofit, and the repository bound to its domain interface. Koin
 * resolves definitions lazily, so the network stack can refer to the SerializersModule declared
 * after it.
 */
package ru.belnolor.offline_mode.di.dependencies

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import kotlinx.serialization.modules.SerializersModule
import retrofit2.Retrofit
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.network.NetworkQualifiers
import ru.belnolor.network.di.NetworkDependencies
import ru.belnolor.offline_mode.data.network.api.BlePackApi
import ru.belnolor.offline_mode.data.network.api.HeartbeatApi
import ru.belnolor.offline_mode.data.network.serializer.BlePackDeserializer
import ru.belnolor.offline_mode.data.repository.BlePackRepositoryImpl
import ru.belnolor.offline_mode.domain.BlePackRepository
import ru.belnolor.offline_mode.domain.entity.BlePack

/**
 * Data layer dependencies for Offline Mode feature
 */
object DataDependencies {

    /**
     * Register data layer definitions (network, serializers, API, repository)
     */
    fun registerDataDefinitions(module: Module): KoinDefinition<*> {
        // The same qualifier is used for the network stack, the SerializersModule and the Retrofit
        // lookups, so these get calls find the matching qualified definitions.
        val offlineModeQualifier = NetworkQualifiers.offlineModeQualifier

        // Network definitions (Retrofit) under the offline mode qualifier
        NetworkDependencies.declareFullNetworkModule(
            module = module,
            qualifier = offlineModeQualifier,

            additionalModule = {
                get<SerializersModule>(offlineModeQualifier)
            },

            baseUrl = { scope ->
                scope.get<ApiUrlProvider>().apiUrl
            }
        )

        // Serializers Module with custom serializers, under the offline mode qualifier
        module.single<SerializersModule>(offlineModeQualifier) {
            SerializersModule {
                // Registered as contextual, so BlePack is decoded with BlePackDeserializer only
                // where serialization resolves it through this module.
                contextual(BlePack::class, BlePackDeserializer())
            }
        }

        // API (uses offline-specific Retrofit)
        module.single<HeartbeatApi> {
            // Both APIs are unqualified singletons, but each is built from the Retrofit registered
            // under the offline-mode qualifier.
            get<Retrofit>(offlineModeQualifier).create(HeartbeatApi::class.java)
        }
        module.single<BlePackApi> {
            get<Retrofit>(offlineModeQualifier).create(BlePackApi::class.java)
        }

        // Repository implementation
        return module.singleOf(::BlePackRepositoryImpl) bind BlePackRepository::class
    }
}
