/*
 * Models the rating screen state as one of two cases: full rating data, or a list of demands with
 * a description. Both cases expose infoTopics through the sealed parent.
 */
package ru.belnolor.rating.domain.entity

import ru.belnolor.common.domain.entity.rating.Goal

sealed class Rating(open val infoTopics: RatingTopics) {

    /**
     * infoTopics overrides the parent's open property, so it is part of this data class's equals
     * and copy.
     */
    data class WithData(
        val rate: Rate,
        val statTopics: RatingTopics,
        val achievements: Achievements,
        val goals: Goals,
        override val infoTopics: RatingTopics
    ) : Rating(infoTopics) {

        data class Rate(
            val max: Float,
            val current: Float,
            val updateText: String
        )

        data class Achievements(
            val placeHolder: RatingPlaceHolder,
            val achievements: List<Achievement>
        )

        data class Goals(
            val placeHolder: RatingPlaceHolder,
            val goals: List<Goal>
        )
    }

    data class WithDemand(
        val description: String,
        val demandItems: List<Demand>,
        override val infoTopics: RatingTopics
    ) : Rating(infoTopics)
}
