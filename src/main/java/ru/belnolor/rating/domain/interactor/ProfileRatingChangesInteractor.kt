package ru.belnolor.rating.domain.interactor

import ru.belnolor.core.navigation.SerializedField

/**
 * The rating changes to show (null when there are none), and marking them seen.
 */
interface ProfileRatingChangesInteractor {
    suspend fun getChanges(): SerializedField?
    suspend fun markChangesSeen()
}
