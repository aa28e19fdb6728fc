/*
 * Caches the repository's first story: hasStory fills the cache, getStory reads it and
 * markStoryViewed clears it.
 */
package ru.belnolor.tutorial.domain

internal class TutorialInteractorImpl(private val repo: TutorialRepo) : TutorialInteractor {

    private var story: Story? = null

    override suspend fun markStoryViewed(id: String) {
        repo.markStoryViewed(id)
        // Clearing forces the next getStory to ask the repository again.
        story = null
    }

    override suspend fun hasStory(): Boolean {
        val stories = repo.loadStories()
        story = stories.firstOrNull()
        return stories.isNotEmpty()
    }

    override suspend fun getStory(): Story? {
        return story ?: repo.loadStories().firstOrNull()
    }

}
