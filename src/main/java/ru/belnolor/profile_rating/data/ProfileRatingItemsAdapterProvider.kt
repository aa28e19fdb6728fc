/*
 * Builds the Gson adapter factory that turns polymorphic profile rating JSON into the matching
 * ProfileRatingDto subclass.
 */
package ru.belnolor.profile_rating.data

import ru.belnolor.network.gson.RuntimeTypeAdapterFactory
import ru.belnolor.profile_rating.data.dto.ProfileRatingCalculatedDto
import ru.belnolor.profile_rating.data.dto.ProfileRatingCalculatingDto
import ru.belnolor.profile_rating.data.dto.ProfileRatingDto
import ru.belnolor.profile_rating.data.dto.ProfileRatingPendingDto

internal object ProfileRatingItemsAdapterProvider {

    fun createRuntimeTypeAdapterFactory(): RuntimeTypeAdapterFactory<ProfileRatingDto> {
        // The "status" field picks the subtype, so {"status":"calculating"} is read as
        // ProfileRatingCalculatingDto. The factory takes effect only once it is registered with a
        // Gson builder.
        return RuntimeTypeAdapterFactory.of(ProfileRatingDto::class.java, "status")
            .registerSubtype(ProfileRatingCalculatedDto::class.java, "calculated")
            .registerSubtype(ProfileRatingCalculatingDto::class.java, "calculating")
            .registerSubtype(ProfileRatingPendingDto::class.java, "pending")
    }
}
