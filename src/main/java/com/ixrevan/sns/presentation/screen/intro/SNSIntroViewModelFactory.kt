/*
 * Creates the intro view model for SNSIntroScreenFragment's viewModels delegate, bound to that
 * fragment's saved state with its arguments as defaults.
 */
package com.ixrevan.sns.presentation.screen.intro

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.ixrevan.sns.core.ServiceLocator

internal class SNSIntroViewModelFactory(
    owner: SavedStateRegistryOwner,
    private val serviceLocator: ServiceLocator,
    defaultArgs: Bundle?
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        // Every request gets a new SNSIntroViewModel, whatever key or handle is passed.
        return SNSIntroViewModel() as T
    }
}
