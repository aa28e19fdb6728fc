/*
 * Fetches rating data from the API and passes each response straight to the DTO mapper, returning
 * whatever the mapper builds. It keeps no state between calls.
 */
package ru.belnolor.profile_rating.data.interactor

import ru.belnolor.profile_rating.data.api.ProfileRatingApi
import ru.belnolor.profile_rating.data.mapper.ProfileRatingDtoMapper

class ProfileRatingInteractor(
    private val api: ProfileRatingApi,
    private val dtoMapper: ProfileRatingDtoMapper,
) {

    suspend fun getRatingDetailsData() =
        dtoMapper.mapDetails(api.fetchProfileRating())

    suspend fun getWidgetDetails(id: String) =
        dtoMapper.mapWidgetDetails(api.fetchWidgetDetails(id))
}
