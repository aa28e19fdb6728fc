package ru.belnolor.car.domain.interactor

import java.io.File

interface CarConditionPhotoInteractor {

    /**
     * Each file is paired with a string, and the call returns the resulting photo keys.
     */
    suspend fun uploadPhotos(photos: List<Pair<File, String>>): List<PhotoKey>
}
