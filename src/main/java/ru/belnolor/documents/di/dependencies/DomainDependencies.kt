/*
 * Registers the data layer of the documents feature in Koin. One DocumentsApi is built from the
 * injected Retrofit and shared, while the interactor is a factory that gets its own
 * DocumentsDtoMapper.
 */
package ru.belnolor.documents.di.dependencies

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import ru.belnolor.documents.data.api.DocumentsApi
import ru.belnolor.documents.data.interactor.DocumentsInteractor
import ru.belnolor.documents.data.mapper.DocumentsDtoMapper

internal object DomainDependencies {

    private fun Scope.createDocumentsApi() = get<Retrofit>().create(DocumentsApi::class.java)

    private fun Scope.createDocumentsInteractor() = DocumentsInteractor(
        api = get(),
        mapper = DocumentsDtoMapper(
            actionMapper = get(),
            jsonReader = get()
        ),
        profileInteractor = get()
    )

    fun registerDataDefinitions(module: Module): KoinDefinition<DocumentsInteractor> {
        module.single {
            createDocumentsApi()
        }
        // Being a factory, each resolution creates a new interactor and mapper, and only this
        // definition is returned to the caller.
        return module.factory {
            createDocumentsInteractor()
        }
    }
}
