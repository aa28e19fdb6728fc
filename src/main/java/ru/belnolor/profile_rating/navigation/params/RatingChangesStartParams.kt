package ru.belnolor.profile_rating.navigation.params

import java.io.Serializable
import ru.belnolor.core.navigation.SerializedField

/**
 * The rating changes DTO as the server sent it; ProfileRatingChangesDtoMapper.toChanges reads it.
 */
data class RatingChangesStartParams(
    val serializedField: SerializedField
) : Serializable
