/*
 * Performs no upload. Queued photos are only published to ForgottenCameraPhotoPublisher, and the
 * suspending variant returns each photo's groupAndPath, in input order, as the upload URLs.
 */
package ru.belnolor.camera_forgotten.data.interactor

import ru.belnolor.camera.domain.interactor.CameraPhotosWorker
import ru.belnolor.camera_forgotten.domain.interactor.ForgottenCameraPhotoPublisher
import ru.belnolor.common.domain.entity.Photo
import ru.belnolor.photo_uploader.PhotoUploadResult

internal class ForgottenCameraPhotosWorker(
    private val publisher: ForgottenCameraPhotoPublisher,
) : CameraPhotosWorker {

    override fun enqueuePhotos(photos: List<Photo>) {
        publisher.publish(photos)
    }

    override suspend fun enqueuePhotosSuspending(photos: List<Photo>): PhotoUploadResult.UploadUrls {
        return PhotoUploadResult.UploadUrls(
            photos.map { it.groupAndPath }
        )
    }
}
