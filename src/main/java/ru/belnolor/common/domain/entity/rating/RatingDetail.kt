/*
 * Sealed set of the row kinds stored in Goal.details; all eight are immutable data classes, so a
 * when over them is exhaustive.
 */
package ru.belnolor.common.domain.entity.rating

sealed class RatingDetail {

    data class Text(val text: String) : RatingDetail()

    data class Hint(val title: String) : RatingDetail()

    data class Action(val title: String, val destination: RatingDestination) : RatingDetail()

    data class Single(
        val success: Boolean,
        val target: String,
        val current: String
    ) : RatingDetail()

    data class Discount(val title: String, val value: String) : RatingDetail()

    data class SingleIcon(
        val title: String,
        val iconUrl: String
    ) : RatingDetail()

    /**
     * No range check limits fillPercent here; target is a Boolean flag, unlike the String target
     * in Single.
     */
    data class Step(
        val title: String,
        val text: String,
        val fillPercent: Int,
        val target: Boolean
    ) : RatingDetail()

    data class Topic(
        val title: String,
        val text: String
    ) : RatingDetail()


}
