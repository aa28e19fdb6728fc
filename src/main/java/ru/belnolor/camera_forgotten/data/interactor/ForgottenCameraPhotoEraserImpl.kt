/*
 * Removes single forgotten-camera photos from both the upload queue and the disk, or stops the
 * uploader as a whole.
 */
package ru.belnolor.camera_forgotten.data.interactor

import java.io.File
import ru.belnolor.camera.domain.interactor.CameraUploader
import ru.belnolor.camera_forgotten.domain.interactor.ForgottenCameraPhotoEraser
import ru.belnolor.camera_forgotten.domain.interactor.ForgottenCameraPhotoObserver

internal class ForgottenCameraPhotoEraserImpl(
    private val photoObserver: ForgottenCameraPhotoObserver,
    private val uploader: CameraUploader
) : ForgottenCameraPhotoEraser {

    override fun erasePhoto(file: File) {
        photoObserver.get()
            .firstOrNull { it.file == file }
            ?.let { uploader.removePhotos(listOf(it)) }
        // The file is deleted whether or not a matching photo was found.
        file.delete()
    }

    override fun eraseAll() {
        uploader.stop()
    }
}
