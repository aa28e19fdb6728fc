/*
 * Contract to fetch stories, show them for given tags and placeholders, and clear them.
 */
package ru.belnolor.stories.domain.interactor

interface StoriesInteractor {
    suspend fun fetchStories()
    fun showStories(
        tags: List<String>,
        placeholders: Map<String, String>,
    )

    fun clearStories()
}
