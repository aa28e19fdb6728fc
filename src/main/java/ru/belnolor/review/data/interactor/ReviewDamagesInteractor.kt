/*
 * Fetches the review problems for a stage from ReviewApi and maps the raw response to ReviewData;
 * exceptions from the call reach the caller.
 */
package ru.belnolor.review.data.interactor

import ru.belnolor.review.data.api.ReviewApi
import ru.belnolor.review.data.mapper.ReviewDataMapper
import ru.belnolor.review.domain.entity.ReviewData

internal class ReviewDamagesInteractor(
    private val api: ReviewApi,
    private val mapper: ReviewDataMapper,
) {

    suspend fun getReviewData(stage: String): ReviewData {
        val response = api.getProblems(stage)
        return mapper.toReviewData(response)
    }
}
