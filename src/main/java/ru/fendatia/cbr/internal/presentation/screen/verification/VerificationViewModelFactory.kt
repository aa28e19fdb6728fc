/*
 * Creates the verification view model for a saved-state-aware provider, taking its repositories
 * from the service locator. The key, requested class and SavedStateHandle are not passed on to the
 * view model.
 */
package ru.fendatia.cbr.internal.presentation.screen.verification

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import ru.fendatia.cbr.internal.core.ServiceLocator
import ru.fendatia.cbr.internal.core.domain.VerificationRepository

internal class VerificationViewModelFactory(
    owner: SavedStateRegistryOwner,
    private val serviceLocator: ServiceLocator,
    args: Bundle?,
) : AbstractSavedStateViewModelFactory(owner, args) {

    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        state: SavedStateHandle
    ): T {
        // A new VerificationRepository is built on each create call around the locator, while the
        // other dependencies are fetched from the locator itself.
        return VerificationViewModel(
            commonRepository = serviceLocator.commonRepository(),
            dynamicDataRepository = serviceLocator.dynamicDataRepository(),
            verificationRepository = VerificationRepository(serviceLocator),
            extensionsDataSource = serviceLocator.extensionsDataSource(),
        ) as T
    }
}
