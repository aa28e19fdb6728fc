/*
 * Registers the data-layer definitions: a MergeAccountApi built from the graph's Retrofit
 * instance, and an interactor wired from that API and other resolved dependencies.
 */
package ru.belnolor.account_merge.di.dependencies

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import retrofit2.Retrofit
import ru.belnolor.account_merge.data.api.MergeAccountApi
import ru.belnolor.account_merge.data.interactor.MergeAccountInteractor
import ru.belnolor.account_merge.data.mapper.MergeAccountDtoMapper

object DomainDependencies {

    fun registerDomainDefinitions(module: Module): KoinDefinition<MergeAccountInteractor> {
        // As a single, the Retrofit proxy is created once per Koin container and shared by every
        // interactor.
        module.single<MergeAccountApi> {
            get<Retrofit>().create(
                MergeAccountApi::class.java
            )
        }
        // A factory builds a new interactor, with its own new MergeAccountDtoMapper, on each
        // resolution. Only this definition is returned.
        return module.factory {
            MergeAccountInteractor(
                api = get(),
                dtoMapper = MergeAccountDtoMapper(get()),
                tokenRepo = get(),
                getProfileInteractor = get(),
                galvenorOperations = get(),
                crashlytics = get(),
                pushTokenSyncPublisher = get(),
                storiesInteractor = get()
            )
        }
    }
}
