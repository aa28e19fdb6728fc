/*
 * Pairs a placeholder name-to-value map with a list of story tags.
 */
package ru.belnolor.stories.domain.entities

data class InAppStoriesInfo(
    val placeholders: Map<String, String>,
    val tags: List<String>
)
