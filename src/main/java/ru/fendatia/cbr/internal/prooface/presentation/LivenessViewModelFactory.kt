/*
 * Creates the liveness view model with its dependencies taken from the service locator. It wires
 * in a new liveness request and a 3D face repository built from the HTTP client, session, JSON and
 * access-token provider. The document type code is read from the creation arguments and the ID doc
 * set type from the saved state handle, and each falls back to a default when it is absent.
 */
package ru.fendatia.cbr.internal.prooface.presentation

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import ru.fendatia.cbr.internal.core.ServiceLocator
import ru.fendatia.cbr.internal.core.data.model.Document
import ru.fendatia.cbr.internal.core.data.model.IdDocSetType
import ru.fendatia.cbr.internal.prooface.network.Liveness3dFaceRepository
import ru.fendatia.cbr.internal.prooface.network.LivenessRequest

class LivenessViewModelFactory(
    owner: SavedStateRegistryOwner,
    private val serviceLocator: ServiceLocator,
    private val args: Bundle?,
) : AbstractSavedStateViewModelFactory(owner, args) {

        /**
         * Ignores key and modelClass and always builds a LivenessViewModel cast to T, so this
         * factory must only be asked for that class.
         */
        override fun <T : ViewModel> create(key: String, modelClass: Class<T>, state: SavedStateHandle): T {
            return LivenessViewModel(
                serviceLocator.documentInteractor(),
                args?.getParcelable<Document>("EXTRA_DOCUMENT")?.type?.code()
                    ?: "TYPE_UNKNOWN",
                serviceLocator.json(),
                LivenessRequest(),
                Liveness3dFaceRepository(
                    serviceLocator.okHttpClient(),
                    state.get<String>("EXTRA_ID_DOC_SET_TYPE") ?: IdDocSetType.Undetermined.value,
                    serviceLocator.session(),
                    serviceLocator.json(),
                    serviceLocator.accessTokenProvider(),
                ),
                serviceLocator.settingsRepository(),
                serviceLocator.commonRepository(),
                serviceLocator.dynamicDataRepository(),
                serviceLocator.fingerprinter(),
            ) as T
        }
}
