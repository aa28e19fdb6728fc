/*
 * Implements the rating interactor by passing straight through to the repository's ride-minutes
 * fetch, with no added logic.
 */
package ru.belnolor.rating.data.interactor

import ru.belnolor.rating.domain.interactor.RatingInteractor
import ru.belnolor.rating.domain.repo.RatingRepo

class RatingInteractorImpl(
    private val repo: RatingRepo
) : RatingInteractor {

    override suspend fun getRating() = repo.getRideMinutes()
}
