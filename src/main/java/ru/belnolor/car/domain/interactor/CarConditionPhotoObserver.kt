/*
 * Gives read access to car condition photos: collected data and pending photos as immediate lists,
 * plus a Flow of photo lists.
 */
package ru.belnolor.car.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.car.domain.entity.ConditionPhotoCollectedData
import ru.belnolor.common.domain.entity.Photo

interface CarConditionPhotoObserver {

    /**
     * Текущие фото состояния автомобиля.
     */
    fun getPhotos(): List<ConditionPhotoCollectedData>

    fun getPendingPhotos(): List<Photo>

    fun observe(): Flow<List<Photo>>
}
