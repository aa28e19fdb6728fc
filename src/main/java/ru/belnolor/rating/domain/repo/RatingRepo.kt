package ru.belnolor.rating.domain.repo

import ru.belnolor.rating.domain.entity.RideMinutes

/**
 * Data-source side of the rating.
 */
interface RatingRepo {
    suspend fun getRideMinutes(): RideMinutes
}
