/*
 * Turns an optional comment-details DTO into domain parameters for the comment editor.
 */
package ru.belnolor.common.data.mapper

import ru.belnolor.common.data.dto.WriteCommentDetailsDto
import ru.belnolor.common.domain.entity.WriteCommentParams

class WriteCommentDtoMapper {

    /**
     * A null dto gives an empty title and hint and a photo limit of 4.
     */
    fun map(dto: WriteCommentDetailsDto?): WriteCommentParams {
        return WriteCommentParams(
            title = dto?.title.orEmpty(),
            hint = dto?.placeholder.orEmpty(),
            maxPhotosCount = dto?.maxAttachmentsCount ?: 4
        )
    }
}
