/*
 * Builds SNSReviewedDocumentsViewModel for a saved-state owner and its default arguments.
 */
package com.ixrevan.sns.presentation.screen.documents.reviewed

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

class SNSReviewedDocumentsViewModelFactory(
    owner: SavedStateRegistryOwner,
    args: Bundle?
) : AbstractSavedStateViewModelFactory(owner, args) {

    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, state: SavedStateHandle): T {
        // Ignores key, modelClass and state, and casts unchecked to whatever type the caller asked
        // for.
        return SNSReviewedDocumentsViewModel() as T
    }

}
