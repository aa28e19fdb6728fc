/*
 * Read-side contract: callers collect ProfileRatingChangesDialogState values from the returned
 * Flow.
 */
package ru.belnolor.rating.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.rating.domain.entity.ProfileRatingChangesDialogState

interface ProfileRatingChangesDialogStateObserver {
    fun observeState(): Flow<ProfileRatingChangesDialogState>
}
