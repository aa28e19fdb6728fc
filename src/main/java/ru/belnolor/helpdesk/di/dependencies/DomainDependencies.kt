/*
 * Registers the helpdesk domain layer in a Koin module. It holds one shared HelpdeskApi built from
 * the graph's Retrofit instance, and it builds a new interactor, navigation mapper and events
 * object on every request. register is an extension on Module, so callers run it inside a module
 * block. The interactor resolves the shared API, so a Retrofit definition must exist elsewhere in
 * the graph.
 */
package ru.belnolor.helpdesk.di.dependencies

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import ru.belnolor.helpdesk.data.analytics.HelpdeskEventsImpl
import ru.belnolor.helpdesk.data.api.HelpdeskApi
import ru.belnolor.helpdesk.data.interactor.HelpdeskInteractorImpl
import ru.belnolor.helpdesk.data.mapper.HelpdeskEntityMapper
import ru.belnolor.helpdesk.data.repo.HelpdeskRepoImpl
import ru.belnolor.helpdesk.domain.analytics.HelpdeskEvents
import ru.belnolor.helpdesk.domain.interactor.HelpdeskInteractor
import ru.belnolor.helpdesk.navigation.mapper.HelpdeskNavigationMapper

internal object DomainDependencies {

    fun Module.register(): KoinDefinition<HelpdeskEvents> {
        // Because this is a single, Koin builds one API object the first time it is asked for and
        // shares it with every consumer.
        single<HelpdeskApi> { createApi() }
        factory<HelpdeskInteractor> { createInteractor() }
        factory<HelpdeskNavigationMapper> { createNavigationMapper() }
        // Only this last definition is returned. The earlier ones are added to the module as side
        // effects.
        return factory<HelpdeskEvents> { createEvents() }
    }

    private fun Scope.createApi(): HelpdeskApi {
        // Koin throws when the API is created if no Retrofit is registered.
        val retrofit = get<Retrofit>()
        return retrofit.create(HelpdeskApi::class.java)
    }

    private fun Scope.createInteractor(): HelpdeskInteractor {
        // The repo and entity mapper are built here rather than taken from Koin, so each
        // interactor gets its own. Only the api comes from the graph.
        return HelpdeskInteractorImpl(
            repo = HelpdeskRepoImpl(
                api = get(),
                entityMapper = HelpdeskEntityMapper(),
            ),
        )
    }

    private fun Scope.createNavigationMapper(): HelpdeskNavigationMapper {
        return HelpdeskNavigationMapper(
            resourceManager = get(),
        )
    }

    private fun createEvents(): HelpdeskEvents {
        return HelpdeskEventsImpl()
    }
}
