/*
 * Pairs review data with its rent, which may be null.
 */
package ru.belnolor.review.domain.entity

import ru.belnolor.rent.domain.entity.Rent

data class ReviewDataCombiner(
    val data: ReviewData,
    val rent: Rent?,
)
