/*
 * Registers the transit zones network setup under its qualifier. It also registers a singleton
 * TransitZonesApi created from the Retrofit bound to that same qualifier.
 */
package ru.belnolor.transit.di

import org.koin.dsl.module

import retrofit2.Retrofit

import ru.belnolor.network.NetworkQualifiers
import ru.belnolor.network.di.NetworkDependencies
import ru.belnolor.transit.data.api.TransitZonesApi

object TransitZonesFeatureApiModule {

    fun createModule() = module {
        NetworkDependencies.declareNetworkModule(this, NetworkQualifiers.transitZonesQualifier)
        single { get<Retrofit>(NetworkQualifiers.transitZonesQualifier).create(TransitZonesApi::class.java) }
    }
}
