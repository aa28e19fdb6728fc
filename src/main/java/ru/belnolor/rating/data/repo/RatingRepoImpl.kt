/*
 * Implements the rating repository by fetching the coefficient-pricing response from the API on
 * every call and converting it to RideMinutes through the mapper.
 */
package ru.belnolor.rating.data.repo

import ru.belnolor.rating.data.api.RatingApi
import ru.belnolor.rating.data.mapper.RatingDtoMapper
import ru.belnolor.rating.domain.entity.RideMinutes
import ru.belnolor.rating.domain.repo.RatingRepo

class RatingRepoImpl(private val api: RatingApi, private val mapper: RatingDtoMapper) : RatingRepo {

    override suspend fun getRideMinutes(): RideMinutes {
        val response = api.getCoefficientPricing()
        return mapper.toRideMinutes(response)
    }
}
