/*
 * Contract for saving a single captured photo file.
 */
package ru.belnolor.camera.domain.interactor

import java.io.File

interface CameraPhotoSaver {
    
    fun savePhoto(photo: File)
}
