/*
 * Maps a server destination string to the domain enum: "penalties" maps to PAYMENTS, and any
 * unmatched string maps to UNKNOWN.
 */
package ru.belnolor.rating.data.mapper

import ru.belnolor.common.domain.entity.rating.RatingDestination

class RatingDestinationDtoMapper {

    fun toDestination(dto: String): RatingDestination {
        return when (dto) {
            "rating" -> RatingDestination.RATING
            "penalties" -> RatingDestination.PAYMENTS
            else -> RatingDestination.UNKNOWN
        }
    }
}
