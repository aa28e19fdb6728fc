/*
 * Wraps one shared state flow of photo lists, so the observer and publisher sides read and write
 * the same value. Because StateFlow skips equal values, publishing a list equal to the current one
 * sends nothing to collectors.
 */
package ru.belnolor.camera_forgotten.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import ru.belnolor.camera_forgotten.domain.interactor.ForgottenCameraPhotoObserver
import ru.belnolor.camera_forgotten.domain.interactor.ForgottenCameraPhotoPublisher

internal class ForgottenCameraPhotoInteractor<T>(
    private val publisher: MutableStateFlow<List<T>>
) : ForgottenCameraPhotoObserver<T>, ForgottenCameraPhotoPublisher<T> {

    override fun get(): List<T> {
        return publisher.value
    }

    override fun publish(photos: List<T>) {
        publisher.value = photos
    }

    /**
     * Returned as a read-only Flow.
     */
    override fun observe(): Flow<List<T>> {
        return publisher
    }
}
