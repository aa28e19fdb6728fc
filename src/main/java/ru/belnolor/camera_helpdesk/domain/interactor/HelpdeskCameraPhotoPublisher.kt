package ru.belnolor.camera_helpdesk.domain.interactor

import java.io.File

/**
 * Write side; a publish supplies the photo list that get() returns.
 */
internal interface HelpdeskCameraPhotoPublisher {
    fun publishPhotos(photos: List<File>)
}
