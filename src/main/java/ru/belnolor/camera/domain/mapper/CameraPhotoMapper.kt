/*
 * Converts photos between the domain entity and its DTO, accepting a nullable DTO.
 */
package ru.belnolor.camera.domain.mapper

import ru.belnolor.common.data.dto.PhotoDto
import ru.belnolor.common.domain.entity.Photo

interface CameraPhotoMapper {
    fun mapToDto(from: Photo): PhotoDto

    fun mapToPhoto(from: PhotoDto?): Photo
}
