/*
 * Routes captured photos to car-condition handling. enqueuePhotos hands them to the publisher from
 * non-suspending code. enqueuePhotosSuspending uploads them through the interactor and returns
 * that call's result to the caller.
 */
package ru.belnolor.camera_condition.data

import ru.belnolor.camera.domain.interactor.CameraPhotosWorker
import ru.belnolor.car.domain.interactor.CarConditionPhotoInteractor
import ru.belnolor.car.domain.interactor.CarConditionPhotoPublisher
import ru.belnolor.common.domain.entity.Photo

internal class CarConditionCameraPhotosWorker(
    private val carConditionInteractor: CarConditionPhotoInteractor,
    private val carConditionPhotoPublisher: CarConditionPhotoPublisher,
) : CameraPhotosWorker {

    override fun enqueuePhotos(photos: List<Photo>) {
        carConditionPhotoPublisher.publish(photos)
    }

    override suspend fun enqueuePhotosSuspending(photos: List<Photo>) =
        carConditionInteractor.uploadPhotos(photos)
}
