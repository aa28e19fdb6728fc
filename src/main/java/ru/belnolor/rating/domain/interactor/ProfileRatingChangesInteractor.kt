package ru.belnolor.rating.domain.interactor

/**
 * Results are untyped, so callers must cast what getChanges returns.
 */
interface ProfileRatingChangesInteractor {
    suspend fun getChanges(): Any?
    suspend fun markChangesSeen()
}
