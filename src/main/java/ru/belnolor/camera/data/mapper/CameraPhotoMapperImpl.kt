/*
 * Converts photos both ways between the domain Photo entity and the flat PhotoDto used for
 * storage. Each Status case maps to a lowercase string, and the id of a Done status travels in a
 * separate doneId field.
 */
package ru.belnolor.camera.data.mapper

import java.io.File
import ru.belnolor.camera.domain.mapper.CameraPhotoMapper
import ru.belnolor.common.data.dto.PhotoDto
import ru.belnolor.common.domain.entity.Photo
import ru.belnolor.util.extensions.orFalse

class CameraPhotoMapperImpl : CameraPhotoMapper {

    /**
     * doneId stays empty unless the status is Done, and the file is stored by its absolute path.
     */
    override fun mapToDto(photo: Photo): PhotoDto = with(photo) {
        PhotoDto(
            groupId = groupId,
            filePath = file.absolutePath,
            status = when (status) {
                is Photo.Status.Pending -> "pending"
                is Photo.Status.Uploading -> "uploading"
                is Photo.Status.Error -> "error"
                is Photo.Status.Done -> "done"
            },
            sent = isSent,
            doneId = (status as? Photo.Status.Done)?.id ?: "",
            mlResult = mlResult?.let { PhotoDto.MlResultDto(it.hard, it.netRel, it.rel) },
            wasDeleted = isWasDeleted
        )
    }

    /**
     * Null-tolerant: a null DTO gives a Pending photo with an empty groupId, an empty-path File,
     * no ML result and both flags false. Any unknown or missing status string also falls back to
     * Pending.
     */
    override fun mapToPhoto(photo: PhotoDto?) = Photo(
        groupId = photo?.groupId ?: "",
        file = File(photo?.filePath.orEmpty()),
        mlResult = photo?.mlResult?.let { Photo.MlResult(it.hard, it.notRel, it.rel) },
        status = when (photo?.status) {
            "uploading" -> Photo.Status.Uploading
            "error" -> Photo.Status.Error
            "done" -> Photo.Status.Done(id = photo?.doneId ?: "")
            else -> Photo.Status.Pending
        },
        sent = photo?.sent.orFalse(),
        wasDeleted = photo?.wasDeleted.orFalse()
    )
}
