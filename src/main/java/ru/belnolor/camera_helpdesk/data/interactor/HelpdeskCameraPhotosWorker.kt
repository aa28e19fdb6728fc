/*
 * A camera photo worker that uploads nothing: enqueuePhotos publishes the photos to the helpdesk
 * publisher, and the suspending variant returns their groupAndPath values as upload URLs.
 */
package ru.belnolor.camera_helpdesk.data.interactor

import ru.belnolor.camera.domain.interactor.CameraPhotosWorker
import ru.belnolor.camera_helpdesk.domain.interactor.HelpdeskCameraPhotoPublisher
import ru.belnolor.common.domain.entity.Photo
import ru.belnolor.photo_uploader.PhotoUploadResult

class HelpdeskCameraPhotosWorker(
    private val publisher: HelpdeskCameraPhotoPublisher
) : CameraPhotosWorker {

    override fun enqueuePhotos(photos: List<Photo>) {
        publisher.publishPhotos(photos)
    }

    override suspend fun enqueuePhotosSuspending(photos: List<Photo>): PhotoUploadResult {
        // Publishes nothing; for example, two photos give UploadUrls holding their two
        // groupAndPath values in the same order.
        return PhotoUploadResult.UploadUrls(photos.map { it.groupAndPath })
    }
}
