package ru.belnolor.rating.navigation.params

import java.io.Serializable
import ru.belnolor.core.navigation.SerializedField

/**
 * Start params of the profile rating host: which rating screen it opens first.
 */
data class ProfileRatingStartParams(
    val destination: Destination
) : Serializable {

    sealed class Destination : Serializable {
        object RatingDetails : Destination()

        /**
         * The rating changes as the server sent them (see ProfileRatingChangesInteractor).
         */
        data class RatingChanges(val params: SerializedField) : Destination()

        data class RatingWidget(
            val id: String,
            val source: RatingWidgetSource
        ) : Destination()
    }
}
