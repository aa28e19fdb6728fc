package ru.belnolor.car.domain.interactor

import ru.belnolor.common.domain.entity.Photo
import ru.belnolor.photo_uploader.PhotoUploadResult

interface CarConditionPhotoInteractor {

    /**
     * Uploads the photos and returns what the server kept of them (their urls or upload data).
     */
    suspend fun uploadPhotos(photos: List<Photo>): PhotoUploadResult
}
