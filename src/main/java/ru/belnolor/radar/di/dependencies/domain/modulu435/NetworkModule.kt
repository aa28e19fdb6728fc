/*
 * Registers a single RadarApi that wraps a RadarDynamicApi service built from the Retrofit bound
 * under rideQualifier.
 */
package ru.belnolor.radar.di.dependencies.domain.modulu435

import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit
import ru.belnolor.network.NetworkQualifiers
import ru.belnolor.radar.data.api.RadarApi
import ru.belnolor.radar.data.api.RadarApiImpl
import ru.belnolor.radar.data.api.RadarDynamicApi

object NetworkModule {

    fun createModule(): Module = module {
        single<RadarApi> {
            RadarApiImpl(
                get<Retrofit>(NetworkQualifiers.rideQualifier)
                    .create(RadarDynamicApi::class.java),
                get(),
                "ride"
            )
        }
    }
}
