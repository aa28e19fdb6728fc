/*
 * Forwards a suggestion search to the repository, tagged with the current rent's id and stage, and
 * returns the repository's result unchanged.
 */
package ru.belnolor.review_problems.data.interactor

import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.review.domain.extensions.rentStatus
import ru.belnolor.review_problems.domain.ReviewProblemsRepo
import ru.belnolor.review_problems.domain.entity.ReviewSuggestionsData
import ru.belnolor.review_problems.domain.interactor.ReviewProblemsInteractor

internal class ReviewProblemsInteractorImpl(
    private val repo: ReviewProblemsRepo,
    private val rentObserver: RentObserver
) : ReviewProblemsInteractor {

    override suspend fun searchProblems(query: String): ReviewSuggestionsData {
        // The current rent is read twice, once per argument; with no current rent the id becomes
        // an empty string and the stage comes from rentStatus called on null.
        return repo.loadProblems(
            rentId = rentObserver.getCurrentRent()?.id ?: "",
            stage = rentObserver.getCurrentRent().rentStatus(),
            query = query
        )
    }
}
