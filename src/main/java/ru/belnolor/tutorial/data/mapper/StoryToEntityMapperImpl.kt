/*
 * Maps a story DTO to the domain story, resolving its URL through the API URL provider and filling
 * missing text with defaults.
 */
package ru.belnolor.tutorial.data.mapper

import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.tutorial.R
import ru.belnolor.tutorial.data.dto.StoryDto
import ru.belnolor.tutorial.domain.Story
import ru.belnolor.util.domain.ResourceManager

class StoryToEntityMapperImpl(
    private val apiUrlProvider: ApiUrlProvider,
    private val resourceManager: ResourceManager
) : StoryToEntityMapper {
    override fun toStory(dto: StoryDto): Story {
        return Story(
            id = dto.id,
            name = dto.name,
            storyUri = dto.url?.let(apiUrlProvider::resolveUrl) ?: "",
            storyTitle = dto.title ?: "",
            storyInfo = dto.description ?: "",
            deepLinkTitle = dto.deepLinkTitle,
            deepLinkUrl = dto.deepLinkUrl,
            actionTitle = dto.actionTitle ?: resourceManager.getString(R.string.a)
        )
    }
}
