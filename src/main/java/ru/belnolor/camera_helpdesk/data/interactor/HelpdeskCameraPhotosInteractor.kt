/*
 * One in-memory holder that acts as both publisher and observer: publishPhotos replaces the whole
 * list and get returns the latest value.
 */
package ru.belnolor.camera_helpdesk.data.interactor

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import ru.belnolor.camera_helpdesk.domain.interactor.HelpdeskCameraPhotoObserver
import ru.belnolor.camera_helpdesk.domain.interactor.HelpdeskCameraPhotoPublisher
import ru.belnolor.common.domain.entity.Photo

internal class HelpdeskCameraPhotosInteractor :
    HelpdeskCameraPhotoPublisher,
    HelpdeskCameraPhotoObserver {

    /**
     * Starts empty, so get() before any publish returns an empty list.
     */
    private val photos = MutableStateFlow<List<Photo>>(emptyList())

    override fun publishPhotos(photos: List<Photo>) {
        this.photos.update { photos }
    }

    override fun get(): List<Photo> {
        return photos.value
    }
}
