/*
 * Write contract through which a whole list of photos is handed on in one call.
 */
package ru.belnolor.camera_forgotten.domain.interactor

import ru.belnolor.common.domain.entity.Photo

interface ForgottenCameraPhotoPublisher {

    fun publish(photos: List<Photo>)
}
