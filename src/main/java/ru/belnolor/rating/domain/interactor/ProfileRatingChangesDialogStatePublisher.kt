/*
 * Write-side contract that takes one ProfileRatingChangesDialogState per publishState call.
 */
package ru.belnolor.rating.domain.interactor

import ru.belnolor.rating.domain.entity.ProfileRatingChangesDialogState

interface ProfileRatingChangesDialogStatePublisher {
    fun publishState(state: ProfileRatingChangesDialogState)
}
