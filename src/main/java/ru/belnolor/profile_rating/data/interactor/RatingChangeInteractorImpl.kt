/*
 * Reads pending rating changes from the server and wraps non-empty ones in a serialized field for
 * later deserialization. markChangesSeen asks the server to delete those changes.
 */
package ru.belnolor.profile_rating.data.interactor

import ru.belnolor.core.navigation.FieldSerializer
import ru.belnolor.core.navigation.SerializedField
import ru.belnolor.profile_rating.data.api.ProfileRatingApi
import ru.belnolor.rating.domain.interactor.ProfileRatingChangesInteractor

class RatingChangeInteractorImpl(
    private val ratingApi: ProfileRatingApi,
    private val fieldSerializer: FieldSerializer,
) : ProfileRatingChangesInteractor {

    override suspend fun getChanges(): SerializedField? {
        val changes = ratingApi.fetchRatingChanges()
        // An empty change set returns null rather than a payload, so callers can test for null to
        // tell whether anything changed.
        return if (changes.isEmptyChanges()) {
            null
        } else {
            fieldSerializer.serialize(changes)
        }
    }

    override suspend fun markChangesSeen() {
        ratingApi.deleteRatingChanges()
    }
}
