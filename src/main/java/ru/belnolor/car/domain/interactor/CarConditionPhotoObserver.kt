package ru.belnolor.car.domain.interactor

import kotlinx.coroutines.flow.Flow

interface CarConditionPhotoObserver {

    /**
     * Текущие фото состояния автомобиля.
     */
    val photos: List<PhotoKey>

    /**
     * Kept apart from photos, so a photo can be pending without being current.
     */
    val pendingPhotos: List<PhotoKey>

    fun observe(): Flow<List<PhotoKey>>
}
