/*
 * Registers the documents view model as a Koin factory, so each resolution yields a new
 * DocumentsViewModel. Most collaborators are taken from the container, while the UI data mapper
 * and DocumentEvents are constructed fresh for each view model.
 */
package ru.belnolor.documents.di.dependencies

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope
import ru.belnolor.documents.data.analytics.DocumentEvents
import ru.belnolor.documents.navigation.DocumentsPath
import ru.belnolor.documents.presentation.DocumentsViewModel
import ru.belnolor.documents.presentation.mapper.DocumentsUiDataMapper

internal object PresentationDependencies {

    private fun Scope.createViewModel() = DocumentsViewModel(
        coroutineRunner = get(),
        documentsUiDataMapper = DocumentsUiDataMapper(),
        documentsInteractor = get(),
        dispatchersProvider = get(),
        errorUiMapper = get(),
        coordinator = get(TypeQualifier(DocumentsPath::class)),
        detailsActionObserver = get(),
        getProfileInteractor = get(),
        documentEvents = DocumentEvents(),
        analytics = get(),
        commonActionProcessor = get(),
    )

    fun registerPresentationDefinitions(module: Module): KoinDefinition<DocumentsViewModel> {
        return module.factory { createViewModel() }
    }
}
