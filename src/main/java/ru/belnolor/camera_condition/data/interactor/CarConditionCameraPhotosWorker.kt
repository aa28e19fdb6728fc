/*
 * Bridges the camera module's CameraPhotosWorker contract to car-condition photo handling:
 * publishPhotos hands the list straight to the publisher, while uploadPhotos suspends on the
 * interactor's upload.
 */
package ru.belnolor.camera_condition.data.interactor

import ru.belnolor.camera.domain.entity.CameraPhotosUploadResult
import ru.belnolor.camera.domain.interactor.CameraPhotosWorker
import ru.belnolor.car.domain.interactor.CarConditionPhotoInteractor
import ru.belnolor.car.domain.interactor.CarConditionPhotoPublisher

class CarConditionCameraPhotosWorker(
    private val carConditionInteractor: CarConditionPhotoInteractor,
    private val carConditionPhotoPublisher: CarConditionPhotoPublisher
) : CameraPhotosWorker {

    override fun publishPhotos(photos: List<String>) {
        carConditionPhotoPublisher.publishPhotos(photos)
    }

    override suspend fun uploadPhotos(photos: List<String>): CameraPhotosUploadResult {
        // The interactor's result goes into CameraPhotosUploadResult unchanged, with no filtering
        // or error handling here.
        val urls = carConditionInteractor.uploadPhotos(photos)
        return CameraPhotosUploadResult(urls)
    }
}
