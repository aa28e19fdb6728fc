/*
 * Holds a titled list of text topics, with a null-safe fallback to an empty instance.
 */
package ru.belnolor.rating.domain.entity

data class RatingTopics(val title: String, val topics: List<Topic>) {
    data class Topic(val title: String, val text: String)

    companion object {
        fun RatingTopics?.orEmpty(): RatingTopics {
            return this ?: RatingTopics("", emptyList())
        }
    }
}
