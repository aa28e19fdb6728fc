/*
 * Removes stored helpdesk photo files, either one file or all of them.
 */
package ru.belnolor.camera_helpdesk.domain.interactor

import java.io.File

interface HelpdeskCameraPhotoEraser {

    fun deletePhoto(photo: File)

    fun clearAll()
}
