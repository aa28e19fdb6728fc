/*
 * Accepts a list of helpdesk photos pushed in by a producer.
 */
package ru.belnolor.camera_helpdesk.domain.interactor

import ru.belnolor.common.domain.entity.Photo

interface HelpdeskCameraPhotoPublisher {
    fun publishPhotos(photos: List<Photo>)
}
