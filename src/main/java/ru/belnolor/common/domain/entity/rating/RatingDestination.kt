/*
 * Fixed set of targets referenced by RatingDetail.Action entries.
 */
package ru.belnolor.common.domain.entity.rating

enum class RatingDestination {
    PAYMENTS, RATING, UNKNOWN
}
