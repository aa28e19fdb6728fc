/*
 * Converts a RatingDestination into the path to open: PAYMENTS leads to RatingInfoPath.Payments,
 * and both RATING and UNKNOWN fall back to RatingInfoPath.Rating. Because the when is used as an
 * expression, it must stay exhaustive, so each new constant needs a branch.
 */
package ru.belnolor.rating.presentation.details.mapper

import ru.belnolor.common.domain.entity.rating.RatingDestination
import ru.belnolor.rating.navigation.path.RatingInfoPath

internal class RatingDestinationMapper {

    fun toPath(destination: RatingDestination): RatingInfoPath {
        return when (destination) {
            RatingDestination.PAYMENTS -> RatingInfoPath.Payments
            RatingDestination.UNKNOWN,
            RatingDestination.RATING,
            -> RatingInfoPath.Rating
        }
    }

}
