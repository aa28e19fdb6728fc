/*
 * Contract for queueing photos for upload, either without waiting or suspending until a result
 * arrives.
 */
package ru.belnolor.camera.domain.interactor

import ru.belnolor.common.domain.entity.Photo
import ru.belnolor.photo_uploader.PhotoUploadResult

interface CameraPhotosWorker {
    
    fun enqueuePhotos(photos: List<Photo>)

    suspend fun enqueuePhotosSuspending(photos: List<Photo>): PhotoUploadResult
}
