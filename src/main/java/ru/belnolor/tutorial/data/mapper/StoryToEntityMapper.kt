/*
 * Contract for converting a story DTO into the domain story, used by the repository.
 */
package ru.belnolor.tutorial.data.mapper

import ru.belnolor.tutorial.data.dto.StoryDto
import ru.belnolor.tutorial.domain.Story

interface StoryToEntityMapper {
    fun toStory(dto: StoryDto): Story
}
