/*
 * Builds SNSEmailVerificationViewModel for a saved-state owner. It creates new use cases from the
 * service locator and passes in the repository the locator holds.
 */
package com.ixrevan.sns.presentation.screen.authVerification

import android.os.Bundle

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

import com.ixrevan.sns.core.ServiceLocator
import com.ixrevan.sns.core.domain.CountriesUseCase
import com.ixrevan.sns.domain.RequestCodeUseCase

internal class SNSEmailVerificationViewModelFactory(
    registryOwner: SavedStateRegistryOwner,
    private val serviceLocator: ServiceLocator,
    args: Bundle?
) : AbstractSavedStateViewModelFactory(registryOwner, args) {

    /**
     * Ignores key, modelClass and handle, so every request returns an
     * SNSEmailVerificationViewModel cast to T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        return SNSEmailVerificationViewModel(
            RequestCodeUseCase(serviceLocator),
            serviceLocator.commonRepository,
            CountriesUseCase(serviceLocator)
        ) as T
    }
}
