package ru.belnolor.rating.domain.interactor

import ru.belnolor.rating.domain.entity.RideMinutes

/**
 * Returns the ride minutes part of the rating.
 */
interface RatingInteractor {
    suspend fun getRating(): RideMinutes
}
