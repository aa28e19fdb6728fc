/*
 * Suspending entry points of the review flow: applying a rent mutation, loading review data,
 * uploading damages and ending the rent review.
 */
package ru.belnolor.review.domain.interactor

import ru.belnolor.car.domain.entity.RentEndOrder
import ru.belnolor.rent.domain.entity.RentMutateOrder
import ru.belnolor.review.domain.entity.ReviewDataCombiner

interface ReviewInteractor {

    suspend fun handleRentMutation(order: RentMutateOrder)

    suspend fun loadReviewData()

    /**
     * The only one of the four that returns a value, the combined review data.
     */
    suspend fun uploadDamages(): ReviewDataCombiner

    suspend fun endRentReview(order: RentEndOrder)
}
