/*
 * Declares the suspending search that returns suggestion data for a text query.
 */
package ru.belnolor.review_problems.domain.interactor

import ru.belnolor.review_problems.domain.entity.ReviewSuggestionsData

interface ReviewProblemsInteractor {

    suspend fun searchProblems(query: String): ReviewSuggestionsData

}
