/*
 * Converts a camera DTO into RentCameraData. Button, hint and animation are serialized through
 * FieldSerializer, and absent photo counts and the skip flag get defaults. The top-level extension
 * only delegates to the mapper it is given.
 */
package ru.belnolor.rent.data.mapper

import ru.belnolor.camera.data.RentCameraDto
import ru.belnolor.core.navigation.FieldSerializer
import ru.belnolor.rent.domain.entity.RentCameraData
import ru.belnolor.util.extensions.orFalse
import ru.belnolor.util.extensions.orZeroInt

internal class RentCameraDtoMapper(
    private val fieldSerializer: FieldSerializer,
) {

    fun map(dto: RentCameraDto): RentCameraData {
        val button = fieldSerializer.serialize(dto.button)
        val hint = fieldSerializer.serialize(dto.hint)
        // Animation is serialized only when present and otherwise stays null.
        val animation = dto.animation?.let { fieldSerializer.serialize(it) }
        val photos = dto.photos.mapPhotos()
        // An absent flag means photos cannot be skipped.
        val allow = dto.allowSkipPhotos.orFalse()
        return RentCameraData(photos, animation, button, hint, allow)
    }

    /**
     * A missing photos block or any missing count becomes 0; for example, max 5 with min and total
     * absent gives max 5, min 0, total 0.
     */
    private fun RentCameraDto.PhotosDto?.mapPhotos(): RentCameraData.Photos {
        return RentCameraData.Photos(
            max = this?.max.orZeroInt(),
            min = this?.min.orZeroInt(),
            total = this?.total.orZeroInt()
        )
    }
}

internal fun RentCameraDto.toRentCameraData(mapper: RentCameraDtoMapper): RentCameraData {
    return mapper.map(this)
}
