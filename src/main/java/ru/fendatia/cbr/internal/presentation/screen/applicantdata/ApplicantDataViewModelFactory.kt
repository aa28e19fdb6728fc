/*
 * Builds an ApplicantDataViewModel around the document fixed when the factory is made.
 * AbstractSavedStateViewModelFactory supplies a SavedStateHandle tied to the owner's saved state
 * registry, with args as its defaults. The repositories, DocumentUseCases and
 * ApplicantDataInteractor are all assembled from ServiceLocator at the moment create runs.
 */
package ru.fendatia.cbr.internal.presentation.screen.applicantdata

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import ru.fendatia.cbr.internal.core.common.DateFormatter2
import ru.fendatia.cbr.internal.core.data.model.Document
import ru.fendatia.cbr.internal.core.ServiceLocator
import ru.fendatia.cbr.internal.core.domain.ApplicantDataInteractor
import ru.fendatia.cbr.internal.domain.DocumentUseCases

/**
 * Factory для создания ApplicantDataViewModel с DI через ServiceLocator.
 */
class ApplicantDataViewModelFactory(
    private val document: Document,
    owner: SavedStateRegistryOwner,
    private val serviceLocator: ServiceLocator,
    args: Bundle?
) : AbstractSavedStateViewModelFactory(owner, args) {

    /**
     * This runs only when the provider has no view model stored under this key yet. key and
     * modelClass are not consulted, so every requested class gets an ApplicantDataViewModel cast
     * to T.
     */
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, state: SavedStateHandle): T {
        // Each call asks ServiceLocator for the repositories again. The interactor gets its own
        // applicantRepository and documentRepository calls, separate from the ones passed as named
        // arguments, and a new DateFormatter2 is made each time.
        return ApplicantDataViewModel(
            document = document,
            savedStateHandle = state,
            applicantRepository = serviceLocator.applicantRepository(),
            documentRepository = serviceLocator.documentRepository(),
            documentUseCases = DocumentUseCases(serviceLocator),
            applicantDataInteractor = ApplicantDataInteractor(
                serviceLocator.applicantRepository(),
                serviceLocator.documentRepository()
            ),
            dateFormatter = DateFormatter2()
        ) as T
    }
}
