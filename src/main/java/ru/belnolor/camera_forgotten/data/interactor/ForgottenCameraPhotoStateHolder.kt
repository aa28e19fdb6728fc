/*
 * Holds the forgotten camera's current photo list in one MutableStateFlow shared by readers and
 * writers. publish replaces the whole list, get reads the latest value, and observePhotos exposes
 * the same flow, which skips a value equal to the previous one.
 */
package ru.belnolor.camera_forgotten.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import ru.belnolor.camera_forgotten.domain.interactor.ForgottenCameraPhotoObserver
import ru.belnolor.camera_forgotten.domain.interactor.ForgottenCameraPhotoPublisher
import ru.belnolor.common.domain.entity.Photo

class ForgottenCameraPhotoStateHolder(private val photosFlow: MutableStateFlow<List<Photo>>) :
    ForgottenCameraPhotoObserver,
    ForgottenCameraPhotoPublisher {

    override fun observePhotos(): Flow<List<Photo>> = photosFlow

    override fun publish(photos: List<Photo>) {
        photosFlow.value = photos
    }

    override fun get(): List<Photo> = photosFlow.value
}
