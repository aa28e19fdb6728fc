/*
 * Defines the data source contract that loads suggestion data for a rent, a stage and a search
 * query.
 */
package ru.belnolor.review_problems.domain

import ru.belnolor.review_problems.domain.entity.ReviewSuggestionsData

interface ReviewProblemsRepo {

    suspend fun loadProblems(
        rentId: String,
        stage: String,
        query: String,
    ): ReviewSuggestionsData

}
