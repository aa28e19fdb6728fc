/*
 * Erases helpdesk photos through CameraUploader and looks photos up in the observer's current
 * snapshot.
 */
package ru.belnolor.camera_helpdesk.data.interactor

import java.io.File
import ru.belnolor.camera.domain.interactor.CameraUploader
import ru.belnolor.camera_helpdesk.domain.interactor.HelpdeskCameraPhotoEraser
import ru.belnolor.camera_helpdesk.domain.interactor.HelpdeskCameraPhotoObserver

class HelpdeskCameraPhotoEraserImpl(
    private val photoObserver: HelpdeskCameraPhotoObserver,
    private val cameraUploader: CameraUploader,
) : HelpdeskCameraPhotoEraser {

    override fun deletePhoto(file: File) {
        // Matches by File equality against the latest published list, and a file not in that list
        // is ignored without error.
        val photo = photoObserver.get().firstOrNull { it.file == file }
        if (photo != null) {
            cameraUploader.removePhotos(listOf(photo))
        }
    }

    override fun clearAll() {
        // Only stops the uploader and removes no photos itself.
        cameraUploader.stop()
    }
}
