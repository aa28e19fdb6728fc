package ru.belnolor.rating.domain.repo

/**
 * Data-source side of the rating; the result is untyped and callers must cast it.
 */
interface RatingRepo {
    suspend fun fetchRating(): Any?
}
