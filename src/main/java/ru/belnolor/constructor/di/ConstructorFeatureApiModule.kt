/*
 * Builds the Koin module for the constructor feature: the Retrofit API, the DTO and UI-data
 * mappers, a qualified network stack and the result interactor. The API definition resolves the
 * Retrofit that declareNetworkModule registers under the ConstructorApi qualifier, so both must
 * use the same qualifier. Mappers are factories and yield a new instance per request, while the
 * API and the interactor are singletons.
 */
package ru.belnolor.constructor.di

import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.qualifier.named
import org.koin.dsl.binds
import org.koin.dsl.module
import retrofit2.Retrofit
import ru.belnolor.constructor.data.ConstructorItemsAdapterProvider
import ru.belnolor.constructor.data.api.ConstructorApi
import ru.belnolor.constructor.data.interactor.ConstructorResultInteractor
import ru.belnolor.constructor.data.mapper.ConstructorDtoMapper
import ru.belnolor.constructor.data.mapper.ConstructorOptionGroupDtoMapper
import ru.belnolor.constructor.domain.interactor.ConstructorResultObserver
import ru.belnolor.constructor.domain.interactor.ConstructorResultPublisher
import ru.belnolor.constructor.presentation.mapper.ConstructorOptionsUiDataMapper
import ru.belnolor.constructor.presentation.mapper.ConstructorUiDataMapper
import ru.belnolor.network.di.NetworkDependencies

object ConstructorFeatureApiModule {

    fun createModule() = module {
        registerDefinitions(this)
    }

    private fun registerDefinitions(module: Module) {
        with(module) {
            // There is one API instance, built from the Retrofit instance under the API's own qualifier.
            single {
                get<Retrofit>(named<ConstructorApi>())
                    .create(ConstructorApi::class.java)
            }
            factoryOf(::ConstructorOptionGroupDtoMapper)
            // The dependencies resolved here, such as JsonReader and Gson, are not declared in
            // this module and must come from other loaded modules.
            factory {
                ConstructorDtoMapper(
                    moduleMapper = get(),
                    actionMapper = get(),
                    optionGroupMapper = get(),
                    buttonMapper = get(),
                    jsonReader = get(),
                    gson = get()
                )
            }

            factoryOf(::ConstructorOptionsUiDataMapper)
            factoryOf(::ConstructorUiDataMapper)

            // This registers the network module under the API's own qualifier (under the rent
            // qualifier it replaced the rent's stack and its adapters), with the adapter factory for
            // constructor items added.
            NetworkDependencies.declareNetworkModule(
                module = this,
                qualifier = named<ConstructorApi>(),
                additionalFactories = listOf(
                    ConstructorItemsAdapterProvider.createAdapterFactory()
                )
            )

            // One instance is bound to both interfaces, so publishers and observers share the same
            // flow; separate instances would leave observers without results.
            single { ConstructorResultInteractor() }
                .binds(
                    arrayOf(
                        ConstructorResultObserver::class,
                        ConstructorResultPublisher::class
                    )
                )
        }
    }
}
