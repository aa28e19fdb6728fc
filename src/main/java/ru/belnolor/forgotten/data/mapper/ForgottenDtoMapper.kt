/*
 * Turns a server ForgottenItemDto into the domain ForgottenData. Null strings and lists become
 * empty, tabs missing a type or title are dropped, the default tab is marked selected, and the
 * photo limit falls back to three when the server sends none.
 */
package ru.belnolor.forgotten.data.mapper

import ru.belnolor.common.data.dto.ForgottenItemDto
import ru.belnolor.forgotten.domain.enitity.ForgottenData

class ForgottenDtoMapper {

    fun toDomain(dto: ForgottenItemDto): ForgottenData {
        val title = dto.title.orEmpty()
        val tabs = dto.tabs.orEmpty().mapNotNull { tabDto ->
            val type = tabDto.type.orEmpty()
            val tabTitle = tabDto.title.orEmpty()
            val defaultType = dto.defaultTab.orEmpty()

            // A kept tab is selected only when defaultTab is non-blank and equals its type. For
            // example, defaultTab "a" with tabs "a" and "b" selects only the first, and a blank
            // defaultTab selects none.
            if (type.isBlank() || tabTitle.isBlank()) null
            else ForgottenData.Tab(
                id = type,
                title = tabTitle,
                selected = defaultType.isNotBlank() && type == defaultType,
            )
        }
        val maxLength = dto.maxLength
        val maxPhotos = dto.maxPhotos ?: DEFAULT_MAX_PHOTOS
        return ForgottenData(
            title = title,
            tabs = tabs,
            maxCommentLength = maxLength,
            maxAttachedFiles = maxPhotos,
        )
    }

    private companion object {

        const val DEFAULT_MAX_PHOTOS = 3
    }
}
