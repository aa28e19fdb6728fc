/*
 * Implements the deprecated rating-change interactor by calling RatingApi directly. One call loads
 * rating changes and maps them to the domain entity, and the other sends the confirm request.
 */
package ru.belnolor.rating.data.interactor

import ru.belnolor.rating.data.api.RatingApi
import ru.belnolor.rating.data.mapper.RatingChangeDtoMapper
import ru.belnolor.rating.domain.entity.RatingChange
import ru.belnolor.rating.domain.interactor.OldRatingChangeInteractor

@Deprecated("cleanup it after")
internal class OldRatingChangeInteractorImpl(
    private val ratingApi: RatingApi,
    private val changesMapper: RatingChangeDtoMapper
) : OldRatingChangeInteractor {

    override suspend fun getRatingChanges(): RatingChange? {
        // Yields null when the response has no ratingChanges, and the mapper runs only when they
        // are present.
        return ratingApi.getRatingChanges().ratingChanges?.let(changesMapper::map)
    }

    override suspend fun fetchLegacyChangeStatus() {
        // The confirm response is discarded, and nothing is returned to the caller.
        ratingApi.confirmRatingChanges()
    }
}
