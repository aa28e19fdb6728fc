/*
 * Gives two teardown paths. eraseData stops the camera uploader and resets review data and caches,
 * while eraseCache only pauses uploading and keeps uploaded problems and comments.
 */
package ru.belnolor.review.data.interactor

import ru.belnolor.camera.domain.interactor.CameraUploader
import ru.belnolor.review.domain.interactor.ReviewDataEraser
import ru.belnolor.review.domain.interactor.ReviewDataPublisher

internal class ReviewDataEraserImpl(
    private val cameraUploader: CameraUploader,
    private val reviewPublisher: ReviewDataPublisher,
) : ReviewDataEraser {

    override fun eraseData() {
        cameraUploader.stop()
        reviewPublisher.publishReset()
    }

    override fun eraseCache() {
        cameraUploader.pause()
        reviewPublisher.publishComplete()
    }
}
