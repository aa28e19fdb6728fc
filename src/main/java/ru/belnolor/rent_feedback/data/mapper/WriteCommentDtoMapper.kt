/*
 * Turns optional comment-writing details into WriteCommentParams, using empty texts and an
 * attachment limit of 4 whenever the details, or any of their fields, are null.
 */
package ru.belnolor.rent_feedback.data.mapper

import ru.belnolor.common.data.dto.WriteCommentDetailsDto
import ru.belnolor.rent_feedback.domain.entity.WriteCommentParams

class WriteCommentDtoMapper {

    private companion object

    fun toParams(dto: WriteCommentDetailsDto?): WriteCommentParams {
        return WriteCommentParams(
            title = dto?.title.orEmpty(),
            placeholder = dto?.placeholder.orEmpty(),
            maxAttachmentsCount = dto?.maxAttachmentsCount ?: 4,
        )
    }
}
