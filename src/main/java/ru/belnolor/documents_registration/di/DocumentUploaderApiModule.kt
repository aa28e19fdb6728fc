/*
 * Wires the documents feature into Koin as singletons: the API created by Retrofit, the repository
 * built on that API, and the interactor built on the repository.
 */
package ru.belnolor.documents_registration.di

import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.create
import ru.belnolor.documents_registration.data.api.DocumentsApi
import ru.belnolor.documents_registration.data.mapper.DocumentDtoToEntityMapper
import ru.belnolor.documents_registration.data.repository.DocumentsRepo
import ru.belnolor.documents_registration.data.repository.DocumentsRepoImpl
import ru.belnolor.documents_registration.domain.DocumentsRegistrationInteractorImpl
import ru.belnolor.documents_registration_api.DocumentsRegistrationInteractor

internal object DocumentUploaderApiModule {

    /**
     * Nothing is built at start; each definition is created on first request, and the API needs a
     * Retrofit instance that the container can resolve.
     */
    fun createModule() = module(createdAtStart = false) { declareDefinitions() }

    private fun Module.declareDefinitions() {
        single<DocumentsApi> { get<Retrofit>().create() }

        single<DocumentsRepo> {
            // The mapper is constructed here directly instead of being resolved from the
            // container.
            DocumentsRepoImpl(
                documentsApi = get(),
                mapper = DocumentDtoToEntityMapper()
            )
        }
        single<DocumentsRegistrationInteractor> {
            DocumentsRegistrationInteractorImpl(
                documentsRepo = get()
            )
        }
    }
}
