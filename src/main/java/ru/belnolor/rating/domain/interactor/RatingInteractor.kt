package ru.belnolor.rating.domain.interactor

/**
 * Returns an untyped rating; callers decide how to read it.
 */
interface RatingInteractor {
    suspend fun getRating(): Any?
}
