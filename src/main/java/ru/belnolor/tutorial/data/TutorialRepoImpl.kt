/*
 * Implements the tutorial repository on top of the story API and turns each fetched DTO into a
 * domain story through the mapper.
 */
package ru.belnolor.tutorial.data

import ru.belnolor.tutorial.data.mapper.StoryToEntityMapper
import ru.belnolor.tutorial.domain.Story
import ru.belnolor.tutorial.domain.TutorialRepo

class TutorialRepoImpl(
    private val api: TutorialApi,
    private val storyToEntityMapper: StoryToEntityMapper,
) : TutorialRepo {

    override suspend fun markStoryViewed(id: String) {
        // The server reply is discarded, and any exception thrown by the call reaches the caller.
        api.viewStory(id)
    }

    override suspend fun loadStories(): List<Story> {
        return api.getStories().stories.map {
            storyToEntityMapper.toStory(it)
        }
    }
}
