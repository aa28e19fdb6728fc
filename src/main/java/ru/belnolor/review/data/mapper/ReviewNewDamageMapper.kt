/*
 * Converts newly reported damages between the domain entity and its DTO. Photo conversion in both
 * directions is handed to CameraPhotoMapper. On the way in, null text, flag and order fields
 * become empty, false or zero.
 */
package ru.belnolor.review.data.mapper

import ru.belnolor.camera.domain.mapper.CameraPhotoMapper
import ru.belnolor.review.data.dto.ReviewNewDamageDto
import ru.belnolor.review.domain.entity.ReviewNewDamage
import ru.belnolor.util.extensions.orFalse
import ru.belnolor.util.extensions.orZeroLong

class ReviewNewDamageMapper(private val photoMapper: CameraPhotoMapper) {

    fun toDto(entity: ReviewNewDamage) = ReviewNewDamageDto(
        problemId = entity.problemId,
        title = entity.title,
        order = entity.order,
        isFromSuggestions = entity.isFromSuggestions,
        photo = photoMapper.mapToDto(entity.photo)
    )

    fun toDamage(dto: ReviewNewDamageDto) = ReviewNewDamage(
        problemId = dto.problemId.orEmpty(),
        title = dto.title.orEmpty(),
        isFromSuggestions = dto.isFromSuggestions.orFalse(),
        order = dto.order.orZeroLong(),
        photo = photoMapper.mapToPhoto(dto.photo)
    )

}
