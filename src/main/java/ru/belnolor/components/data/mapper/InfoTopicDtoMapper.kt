/*
 * Turns an info topic DTO into a UI block, treating null fields as empty text.
 */
package ru.belnolor.components.data.mapper

import ru.belnolor.common.data.dto.InfoTopicDto
import ru.belnolor.common.domain.entity.InfoTopicUiBlock

class InfoTopicDtoMapper {
    fun map(dto: InfoTopicDto): InfoTopicUiBlock? {
        val title = dto.title.orEmpty()
        val description = dto.description.orEmpty()

        // Whitespace-only text counts as blank, so a title of "  " with a null description
        // produces null.
        if (title.isBlank() && description.isBlank()) return null

        return InfoTopicUiBlock(
            title = title,
            description = description,
        )
    }
}
