/*
 * Sends camera photos for a vehicle inspection down two paths. The suspending path uploads them as
 * damages for the current rent and returns their URLs. The other path attaches the photos to
 * damages already collected in review data and publishes the result.
 */
package ru.belnolor.camera_review.data.interactor

import ru.belnolor.camera.domain.interactor.CameraPhotosWorker
import ru.belnolor.common.domain.entity.Photo
import ru.belnolor.photo_uploader.PhotoUploadResult
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.review.domain.extensions.rentStatus
import ru.belnolor.review.domain.interactor.ReviewDataObserver
import ru.belnolor.review.domain.interactor.ReviewDataPublisher
import ru.belnolor.review.domain.repo.ReviewDamageRepo

class InspectionCameraPhotosWorker(
    private val rentObserver: RentObserver,
    private val damageRepo: ReviewDamageRepo,
    private val dataPublisher: ReviewDataPublisher,
    private val dataObserver: ReviewDataObserver,
) : CameraPhotosWorker {

    override suspend fun enqueuePhotosSuspending(photos: List<Photo>): PhotoUploadResult {
        return PhotoUploadResult.UploadUrls(
            damageRepo.uploadDamages(
                rentId = rentObserver.getCurrentRent()?.id.orEmpty(),
                stage = rentObserver.getCurrentRent().rentStatus(),
                damages = photos,
            ).urls
        )
    }

    override fun enqueuePhotos(photos: List<Photo>) {
        val newDamages = dataObserver.getCollectedData().addedDamages
            .mapNotNull { damage ->
                photos.firstOrNull { it.file == damage.photo.file }?.let {
                    damage.copy(photo = it)
                }
            }

        // An empty list is published when nothing matches.
        dataPublisher.publishDamages(newDamages)
    }
}
