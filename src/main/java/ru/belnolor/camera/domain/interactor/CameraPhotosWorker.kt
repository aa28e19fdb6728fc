package ru.belnolor.camera.domain.interactor

import ru.belnolor.belnolor_photo.domain.entity.PhotoModel

/**
 * Queues photos for background processing, with a blocking-free and a suspending variant.
 */
interface CameraPhotosWorker {
    
    fun enqueuePhotos(photos: List<PhotoModel>)

    suspend fun enqueuePhotosSuspending(photos: List<PhotoModel>)
}
