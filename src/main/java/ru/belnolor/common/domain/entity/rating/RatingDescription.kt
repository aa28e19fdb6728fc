/*
 * A note under a rating goal: either a discount range or a titled text.
 */
package ru.belnolor.common.domain.entity.rating

sealed class RatingDescription {

    data class Range(val title: String, val from: String, val to: String) : RatingDescription()

    data class Topic(val title: String, val text: String) : RatingDescription()
}
