/*
 * Builds the view model for the code-verification screen. It hands the view model new check-code
 * and request-code use cases that share the one service locator given to the factory.
 */
package com.ixrevan.sns.presentation.screen.authVerification

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.ixrevan.sns.core.ServiceLocator
import com.ixrevan.sns.domain.CheckCodeUseCase
import com.ixrevan.sns.domain.RequestCodeUseCase

internal class SNSCheckCodeViewModelFactory(
    owner: SavedStateRegistryOwner,
    private val serviceLocator: ServiceLocator,
    args: Bundle?
) : AbstractSavedStateViewModelFactory(owner, args) {

    /**
     * key, modelClass and the saved-state handle are all ignored. Callers must request
     * SNSCheckVerificationCodeViewModel or a supertype of it, because the cast to T is unchecked.
     */
    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {
        return SNSCheckVerificationCodeViewModel(
            CheckCodeUseCase(serviceLocator),
            RequestCodeUseCase(serviceLocator)
        ) as T

    }

}
