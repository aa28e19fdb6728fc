/*
 * Creates SNSReviewingDocumentsViewModel for a saved-state owner and default arguments; create
 * ignores its key and SavedStateHandle and casts the new instance, unchecked, to whichever type
 * the caller requested.
 */
package com.ixrevan.sns.presentation.screen.documents.reviewing

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

class SNSReviewingDocumentsViewModelFactory(
    owner: SavedStateRegistryOwner,
    args: Bundle?
) : AbstractSavedStateViewModelFactory(owner, args) {

    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        state: SavedStateHandle
    ): T {
        return SNSReviewingDocumentsViewModel() as T
    }

}
