/*
 * Builds the Koin module that wires the POI feature's data layer. The network setup is declared
 * under the POI qualifier with two extra adapter factories, for typed items and POI pins, and
 * PoiApi is created from the Retrofit fetched under that same qualifier. The interactor is built
 * from PoiApi and a mapper. One PoiInvalidateInteractor instance fills both the invalidation
 * observer and trigger roles.
 */
package ru.belnolor.poi.di

import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module
import retrofit2.Retrofit
import ru.belnolor.components.di.CommonTypedItemsAdapterProvider
import ru.belnolor.network.NetworkQualifiers
import ru.belnolor.network.di.NetworkDependencies
import ru.belnolor.poi.data.PoiPinAdapterProvider
import ru.belnolor.poi.data.api.PoiApi
import ru.belnolor.poi.data.interactor.PoiInteractorImpl
import ru.belnolor.poi.data.interactor.PoiInvalidateInteractor
import ru.belnolor.poi.data.mapper.PoiDtoMapper
import ru.belnolor.poi.domain.interactor.PoiInteractor
import ru.belnolor.poi.domain.interactor.PoiInvalidationObserver
import ru.belnolor.poi.domain.interactor.PoiInvalidationTrigger

object PoiFeatureApiModule {

    fun createModule() = module {
        declareDependencies(this)
    }

    private fun declareDependencies(module: Module) {
        NetworkDependencies.declareNetworkModule(
            module = module,
            qualifier = NetworkQualifiers.poiQualifier,
            additionalFactories = listOf(
                CommonTypedItemsAdapterProvider.typedItemsAdapterFactory,
                PoiPinAdapterProvider.createAdapterFactory()
            )
        )
        with(module) {
            single<PoiApi> {
                // Retrofit generates the PoiApi implementation from the interface. As a single, it
                // is built once per Koin container and then reused.
                get<Retrofit>(NetworkQualifiers.poiQualifier).create(PoiApi::class.java)
            }
            single<PoiInteractor> {
                // The mapper is created inline rather than declared, so it cannot be injected
                // elsewhere. Its two arguments and the interactor's first argument are resolved by
                // type.
                PoiInteractorImpl(
                    get(),
                    PoiDtoMapper(
                        get(),
                        get()
                    )
                )
            }
            // binds exposes this one instance under both interfaces. That way the code that
            // triggers invalidation and the code that observes it share one object; two separate
            // singles would each hold their own.
            single {
                PoiInvalidateInteractor()
            } binds arrayOf(PoiInvalidationObserver::class, PoiInvalidationTrigger::class)
        }
    }
}
